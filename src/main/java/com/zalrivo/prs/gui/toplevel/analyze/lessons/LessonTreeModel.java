/*
 * Exposes a tree of Lesson objects to Swing, taking each node's children from its child-lesson
 * list and ordering them by creation time or by name on every lookup. getChild and getIndexOfChild
 * both sort through orderData with the current sort mode, so the index a JTree asks for and the
 * index it gets back stay consistent. Renaming a node through the tree changes the lesson and
 * writes it through LessonRepository, except for the root.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.domain.type.SortType;
import com.zalrivo.prs.repository.LessonRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class LessonTreeModel
implements TreeModel {
	Lesson root;
	private Vector<TreeModelListener> treeModelListeners = new Vector<TreeModelListener>();
	/**
	 * Alphabetical by default; setSortByType only stores the mode, which takes effect the next
	 * time children are fetched or indexed.
	 */
	private SortType sortByType = SortType.ALPHABETICAL;

	public LessonTreeModel(Lesson root) {
		this.root = root;
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		this.treeModelListeners.addElement(l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		this.treeModelListeners.removeElement(l);
	}

	public SortType getSortByType() {
		return this.sortByType;
	}

	public void setSortByType(SortType sortType) {
		this.sortByType = sortType;
	}

	// order data method, utilized from getChild() and getIndexOfChild()
	private List orderData(List list) {
		// Collections.sort reorders the given list in place and the same list is returned. Date
		// mode compares creation timestamps. A pair with a null lesson, or in name mode a null
		// name, compares as equal, and the sort is stable, so such pairs keep their relative
		// order.
		Collections.sort(list, new Comparator<Lesson>() {
			@Override
			public int compare(Lesson o1, Lesson o2) {
				if ((o1 != null) && (o2 != null)) {
					if (LessonTreeModel.this.sortByType == SortType.DATE) {
						return o1.getCreatedTimeStamp().getDateTime()
								.compareTo(o2.getCreatedTimeStamp().getDateTime());
					} else {
						String o1Label = o1.getLessonName();
						String o2Label = o2.getLessonName();
						if ((o1Label != null) && (o2Label != null)) {
							return o1Label.compareTo(o2Label);
						}
						return 0;
					}
				}
				return 0;
			}
		});
		return list;
	}

	@Override
	public Object getRoot() {
		return this.root;
	}

	public boolean isRoot(Object node) {
		// Uses equals, so any lesson equal to the root counts as the root; null never does.
		if ((node != null) && (node.equals(this.root))) {
			return true;
		}

		return false;
	}

	@Override
	public Object getChild(Object parent, int index) {
		Lesson retVal = null;
		Lesson lesson = (Lesson) parent;
		ArrayList<Lesson> childLessons = lesson.getChildLessons();

		int size = lesson.getChildLessons().size();
		// A null or empty child list yields null, and an index past the end of a non-empty list
		// throws from get.
		if ((childLessons != null) && (size > 0)) {
			retVal = (Lesson) orderData(childLessons).get(index);
		}

		return retVal;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		Lesson lesson = (Lesson) path.getLastPathComponent();

		// The root's name is never changed or saved.
		if (!isRoot(lesson)) {
			lesson.setLessonName(newValue.toString());
			save(lesson);
		}
	}

	private void save(Lesson lesson) {
		try {
			// Failures are printed and swallowed, so the lesson keeps its new name in memory even
			// when persisting fails.
			LessonRepository.saveWithCommit(lesson, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isLeaf(Object node) {
		Lesson lesson = (Lesson) node;

		return ((lesson.getChildLessons() == null) || (lesson.getChildLessons()
				.size() == 0));
	}

	@Override
	public int getChildCount(Object node) {
		int count = 0;
		Lesson lesson = (Lesson) node;

		if ((lesson.getChildLessons() != null) && (lesson.getChildLessons()

		.size() > 0)) {
			count = lesson.getChildLessons().size();
		}
		return count;
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		Lesson parentLesson = (Lesson) parent;
		Lesson childLesson = (Lesson) child;
		return orderData(parentLesson.getChildLessons()).indexOf(childLesson);
	}

	// removes child from its parent
	public void removeNodeFromParent(Lesson parent, Lesson child) {
		if (parent.getChildLessons() != null) {
			// The child's parent link is cleared before it is removed; nothing happens when the
			// parent has no child list.
			child.setParentLesson(null);
			parent.removeChildLesson(child);
		}
	}

	public void insertNodeIntoParent(Lesson parent, Lesson child) {
		// Lessons placed directly under the root keep a null parent link while deeper ones point
		// at their parent; in both cases the child is added to the parent's list.
		if (!isRoot(parent)) {
			child.setParentLesson(parent);
		}
		parent.addChildLesson(child);
	}
}
