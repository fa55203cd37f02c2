/*
 * Shows the rows of a TableModelRegistroDinamico in a Swing table where navigation is by single
 * cells, and checks each row against validation formulas. inicializar wires the navigation, mouse,
 * selection, focus and parent-resize listeners. Columns are reconfigured whenever the model
 * changes or the table is added to a container. The last cell chosen through changeSelection is
 * kept in ultimaLinhaSelecionada and ultimaColunaSelecionada, and the selected row is also stored
 * per record id in MemoriaNavegacaoDinamicos. Enter or a double click moves down to the next
 * editable cell, and a double click can also open a related screen. A check-mark column draws
 * warning or error icons and, when clicked, shows a popup with the first inconsistency.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.irpjpva.edicao.view.painel.MemoriaNavegacaoDinamicos;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelBotoesLancamentos;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistrosDinamicosHibridosTabular;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistrosDinamicosLancamentosTabular;
import br.gov.tordetra.irpjpva.edicao.view.tabela.listener.JTabelaRegistroDinamicoComponentListener;
import br.gov.tordetra.irpjpva.edicao.view.tabela.listener.JTabelaRegistroDinamicoFocusListener;
import br.gov.tordetra.irpjpva.edicao.view.tabela.listener.JTabelaRegistroDinamicoListSelectionListener;
import br.gov.tordetra.irpjpva.edicao.view.tabela.listener.JTabelaRegistroDinamicoMouseListener;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoCampoEditavelRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JNumberFormatField;
import br.gov.tordetra.sped.irpjpva.edicao.util.UtilEdicao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.ISelecaoRegistroListener;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelBotoes;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.util.PainelDicas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoBotaoPainelBotoes;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import com.google.inject.Inject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

import org.swixml.SwingEngine;

/**
 * Adds single-cell navigation, selection memory and per-row validation display on top of
 * JTabelaRegistro; configurarTabela runs both from setModel and from addNotify.
 */
public class JTabelaRegistroDinamico extends JTabelaRegistro
{
	private static final long serialVersionUID = 8961741051060222735L;
	public static final Color COR_EDITAVEL = UtilEdicao.colorBgEditable;
	/**
	 * Backgrounds used by the validation column renderer, for this and the next two fields: the
	 * selected row, label rows and every other row.
	 */
	public static final Color COR_SELECIONADA = new Color(0xF5DCB1);
	public static final Color COR_ROTULO = new Color(0xF0D4A7);
	public static final Color COR_DEFAULT = new Color(0xF9EBD2);
	/**
	 * Last cell passed to changeSelection, in view coordinates, or -1 before any selection.
	 * linha2ClicksOuEnter reselects it after stopping an edit, and selecionarCelulaDefault starts
	 * from its row.
	 */
	protected int ultimaLinhaSelecionada;
	protected int ultimaColunaSelecionada;
	/**
	 * Guice field injection fills these three fields after the constructor has run, so the
	 * constructor cannot use them; inicializar passes descritor on to the navigation helper.
	 */
	@Inject
	protected DescritorEscrituracao descritor;
	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	@Inject
	protected SessaoVep sessao;
	protected SwingEngine sw = new SwingEngine();

	public FabricaObjetosVep getFabricaObjetos()
	{
		return fabricaObjetos;
	}

	public MetadadosRegistro getMetadados()
	{
		return metadadosRegistro;
	}

	public JTabelaRegistroDinamico(final MetadadosRegistro metadadosRegistro, final ITratadorExcecao tratadorExcecao, final Component componentPai)
	{
		super(metadadosRegistro, tratadorExcecao, componentPai);
		// Both last-selection fields start at -1, which selecionarCelulaDefault reads as no
		// remembered row.
		ultimaLinhaSelecionada = -1;
		ultimaColunaSelecionada = -1;
	}

	/**
	 * The model came before the table could be drawn (the subclasses' configurarTabela skips it): its columns are
	 * configured now, before its viewport has a width, so selecting the first editable cell does not scroll it right.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		setAutoscrolls(false);
		configurarTabela();
		// Autoscroll is restored once the columns are laid out, so later keyboard and mouse
		// selections scroll the chosen cell into view as usual.
		setAutoscrolls(true);
	}

	/**
	 * Wires the listeners and table options. componentPai must be non-null because two component
	 * listeners are added to it, and each call adds a new set of listeners, so this is meant to
	 * run once per table.
	 */
	protected void inicializar()
	{
		// Installs the key handling for moving between cells; it needs the injected descriptor, so
		// injection must have happened before this runs.
		JTabelaRegistroDinamicoNavegacao.trataNavegacaoEntreCelulas(this, tratadorExcecao, descritor);

		addMouseListener(new JTabelaRegistroDinamicoMouseListener(this));

		addListSelectionListener(new JTabelaRegistroDinamicoListSelectionListener(this));

		addFocusListener(new JTabelaRegistroDinamicoFocusListener(this));

		componentPai.addComponentListener(new JTabelaRegistroDinamicoComponentListener(this));

		// Column order is fixed and single-cell selection is used, so getSelectedRow and
		// getSelectedColumn together name one cell whose column index can be matched against field
		// metadata.
		getTableHeader().setReorderingAllowed(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellSelectionEnabled(true);

		// These calls only make sure the focused input map and the action map exist; their results
		// are not used here.
		getInputMap(JComponent.WHEN_FOCUSED);
		getActionMap();
		getTableHeader().setResizingAllowed(true);
		// Columns start at their preferred widths; the resize listener below switches to
		// stretching mode when the parent has room.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		componentPai.addComponentListener(new ComponentListener()
		{
			@Override
            public void componentHidden(final ComponentEvent e)
			{
            }

			@Override
            public void componentMoved(final ComponentEvent e)
			{
            }

			@Override
            public void componentResized(final ComponentEvent e)
			{
				if (getParent() != null)
				{
					// larguraTabela is compared with the parent width. With a table 800 wide in a
					// parent 600 wide, auto-resize stays off and the columns keep their widths;
					// when the table fits, the columns after the resized one stretch to fill.
					if (larguraTabela > getParent().getWidth())
					{
						setAutoResizeMode(AUTO_RESIZE_OFF);
						resizeAndRepaint();
					} else
					{
						setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
						resizeAndRepaint();
					}
				} else
				{
					// With no parent there is no width to compare against, so the stretching mode
					// is used.
					setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
					resizeAndRepaint();
				}
			}

			@Override
            public void componentShown(final ComponentEvent e)
			{
            }
		});
	}

	/**
	 * Closes the previous dynamic model, installs the new one, attaches a listener that keeps
	 * selection in step with inserts, deletes and updates, then reconfigures the columns. A
	 * persistence error goes to the exception handler, and the steps after it are skipped.
	 */
	@Override
	public void setModel(final TableModel dataModel)
	{
		try
		{
			// getModel() is null on the first call, which comes from JTable's constructor; only a
			// model of the dynamic type is closed.
			if ((getModel() != null) && (getModel() instanceof TableModelRegistroDinamico))
			{
				((TableModelRegistroDinamico) getModel()).fechar();
			}
			super.setModel(dataModel);
			if (dataModel != null)
			{
				// A fresh listener is added to each new model; the old model keeps whatever
				// listeners it already had.
				dataModel.addTableModelListener(new TableModelListenerInvocarASelecaoDeRegistroQuandoHouverAlteracao());
			}

			configurarTabela();
		} catch (final ExcecaoAcessoPersistencia e)
		{
			tratadorExcecao.tratarExcecao(e);
		}
	}

	/**
	 * Sets alignment and widths from the field id and its 'editavel' metadata. Checks run in order
	 * and later ones win, so an editable CODIGO column ends up right-aligned even though it was
	 * first set to the left. Setting the maximum equal to the preferred width stops the user from
	 * widening those columns.
	 */
	protected void configurarColuna(final DefaultTableCellRenderer renderizador, final MetadadosCampo metadadosCampo, final TableColumn coluna)
	{
		renderizador.setHorizontalAlignment(SwingConstants.CENTER);

		if (metadadosCampo.getId().equals("CODIGO") || metadadosCampo.getId().equals("DESCRICAO"))
		{
			renderizador.setHorizontalAlignment(SwingConstants.LEFT);
		}

		if (metadadosCampo.getId().equals("CODIGO"))
		{
			coluna.setPreferredWidth(90);
			coluna.setMaxWidth(90);
		}

		if (metadadosCampo.getId().equals("NIVEL"))
		{
			coluna.setPreferredWidth(30);
			coluna.setMaxWidth(30);
		}

		if (metadadosCampo.getId().equals("TIPO"))
		{
			coluna.setPreferredWidth(30);
			coluna.setMaxWidth(30);
		}

		if (metadadosCampo.getOutros() != null && metadadosCampo.getOutros().get("editavel") != null)
		{
			renderizador.setHorizontalAlignment(SwingConstants.RIGHT);
			// The 'editavel' entry is a String array whose first element is the editable-type
			// code. INDICADOR columns are fixed at 25 pixels, and VALOR columns go to
			// configurarColunaValor.
			if (((String[]) metadadosCampo.getOutros().get("editavel"))[0].equals(EnumTipoCampoEditavelRegistroDinamico.INDICADOR.getCodigo()))
			{
				coluna.setPreferredWidth(25);
				coluna.setMaxWidth(25);
			}
			if (((String[]) metadadosCampo.getOutros().get("editavel"))[0].equals(EnumTipoCampoEditavelRegistroDinamico.VALOR.getCodigo()))
			{
				configurarColunaValor(coluna);
			}
		}
	}

	/**
	 * Fixes value columns at 90 pixels, as both their preferred and their maximum width.
	 */
	public void configurarColunaValor(final TableColumn coluna)
	{
		coluna.setPreferredWidth(90);
		coluna.setMaxWidth(90);
	}

	/**
	 * Installs a cell editor matching the field's editable type on the column at indiceColuna.
	 * Fields with no 'outros' map, with no 'editavel' entry, or with a code other than VALOR or
	 * INDICADOR keep the editor they already have.
	 */
	protected void formatarColuna(final MetadadosCampo metadadosCampo, final int indiceColuna, final boolean aceitaNumerosNegativos)
	{
		if (metadadosCampo.getOutros() == null)
		{
			return;
		}

		if (metadadosCampo.getOutros().get("editavel") == null)
		{
			return;
		}

		if (((String[]) metadadosCampo.getOutros().get("editavel"))[0].equals(EnumTipoCampoEditavelRegistroDinamico.VALOR.getCodigo()))
		{
			//Faz com que a coluna aceite apenas números e o separador da parte decimal;
			final JNumberFormatField num = new JNumberFormatField(new DecimalFormat("0.00"));
			// Input is capped at 19 characters, and whether a minus sign is accepted is decided by
			// the caller.
			num.setLimit(19);
			num.setAceitaNumerosNegativos(aceitaNumerosNegativos);
			getTableHeader().getColumnModel().getColumn(indiceColuna).setCellEditor(new DefaultCellEditor(num));
			return;
		}

		if (((String[]) metadadosCampo.getOutros().get("editavel"))[0].equals(EnumTipoCampoEditavelRegistroDinamico.INDICADOR.getCodigo()))
		{
			//Faz com que a coluna aceite apenas a letra d ou D e letra c ou C. Como estas letras tem o mesmo significado faz-se a substituição para gravar no BD em maiúsculo
			MaskFormatter msk = null;
			try
			{
				//a mask U obriga que um caracters digitado seja convertido para caixa alta
				msk = new MaskFormatter("U");
				msk.setValidCharacters("CDcd");
				// Overwrite mode lets a newly typed letter replace the single existing character
				// instead of being rejected because the mask is already full.
				msk.setOverwriteMode(true);
			} catch (final Exception e)
			{ /* error ocurred */
			}
			final JFormattedTextField textFieldDC = new JFormattedTextField(msk);
			getColumn(getColumnName(indiceColuna)).setCellEditor(new DefaultCellEditor(textFieldDC));
		}
	}

	/**
	 * Moves down the same model column to the next row whose cell is editable. Starting at row 2,
	 * with rows 3 and 4 not editable and row 5 editable, it lands on row 5; if no later row is
	 * editable, it stays on row 2.
	 */
	@Override
	public void linha2ClicksOuEnter()
	{
		final int linhaAtual = convertRowIndexToModel(getSelectedRow());
		int novaLinha = linhaAtual + 1;
		final int colunaAtual = convertColumnIndexToModel(getSelectedColumn());

		// With no selected column there is no column to search down.
		if (colunaAtual < 0)
		{
			return;
		}

		final TableModelRegistroDinamico tableModelRegDinamico = ((TableModelRegistroDinamico) getModel());
		while ((novaLinha < getRowCount()) && !tableModelRegDinamico.isCellEditable(novaLinha, colunaAtual))
		{
			novaLinha++;
		}

		if (novaLinha == getRowCount())
		{
			novaLinha = linhaAtual;
		}

		if ((linhaAtual != -1) && (colunaAtual != -1))
		{
			// An open editor is stopped first so its value is committed; the cell it belonged to
			// is then reselected before the move.
			final TableCellEditor editor = getCellEditor();
			if (editor != null)
			{
				editor.stopCellEditing();
				changeSelection(ultimaLinhaSelecionada, ultimaColunaSelecionada, false, false);
			}
		}
		changeSelection(novaLinha, colunaAtual, false, false);
	}

	@Override
	//força o fato do conteúdo ser totalmente selecionado
	public boolean editCellAt(final int row, final int column, final EventObject e)
	{
		// The base call decides whether editing starts; selecting the editor's text afterwards
		// makes typing replace the old value.
		final boolean result = super.editCellAt(row, column, e);
		selectAll(e);
		return result;
	}

	/**
	 * Does nothing when there is no editor or the editor is not a text component. A null, key or
	 * action trigger selects the text at once, a mouse trigger defers it, and any other event
	 * leaves the text as it is.
	 */
	private void selectAll(final EventObject e)
	{
		final Component editor = getEditorComponent();
		if ((editor == null) || !(editor instanceof JTextComponent))
		{
			return;
		}
		if (e == null)
		{
			((JTextComponent) editor).selectAll();
			return;
		}
		// typing in the cell was used to activate the editor
		if (e instanceof KeyEvent)
		{
			((JTextComponent) editor).selectAll();
			return;
		}
		// F2 was used to activate the editor
		if (e instanceof ActionEvent)
		{
			((JTextComponent) editor).selectAll();
			return;
		}
		// a mouse click was used to activate the editor.
		// Generally this is a double click and the second mouse click is
		// passed to the editor which would remove the text selection unless
		// we use the invokeLater()
		if (e instanceof MouseEvent)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					((JTextComponent) editor).selectAll();
				}
			});
		}
	}

	/**
	 * Keeps selection in step with model changes. An update clears the open number editor's flags
	 * and announces the selected record again, an insert selects the last row, and a delete
	 * selects a neighbouring row.
	 */
	public class TableModelListenerInvocarASelecaoDeRegistroQuandoHouverAlteracao implements TableModelListener
	{
		@Override
		public void tableChanged(final TableModelEvent evento)
		{
			if (evento == null)
			{
				return;
			}

			if (evento.getType() == TableModelEvent.UPDATE)
			{
				final Component c = getEditorComponent();
				if ((c != null) && (c instanceof JNumberFormatField))
				{
					((JNumberFormatField) c).resetFlags();
				}
				linhaSelecionada();
			} else if (evento.getType() == TableModelEvent.INSERT)
			{
				// Selects the last model row, which is the new one when rows are appended; with 5
				// rows after the insert, row 4 is selected.
				getSelectionModel().setSelectionInterval(getModel().getRowCount() - 1, getModel().getRowCount() - 1);
			} else if (evento.getType() == TableModelEvent.DELETE)
			{
				if (getRowCount() > 0)
				{
					//Garantir que o model da tabela já tenha sido atualizado para que a selecao da linha obedeça o novo model
					final int linhaSelecionada = getRowCount() > evento.getFirstRow() ? evento.getFirstRow() : evento.getFirstRow() - 1;
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							getSelectionModel().setSelectionInterval(linhaSelecionada, linhaSelecionada);
						}
					});
				} else
				{
					// An empty table still has its selection interval set to row 0, again after
					// the current event has been handled.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							getSelectionModel().setSelectionInterval(0, 0);
						}
					});
				}
			}
		}
	}

	//ignora a tecla INSERT
	@Override
	protected boolean processKeyBinding(final KeyStroke stroke, final KeyEvent evt, final int condition, final boolean pressed)
	{
		// Returning true reports the Insert key as handled, so no binding for it runs in any focus
		// condition; all other keys follow the normal lookup.
		if (evt.getKeyCode() == KeyEvent.VK_INSERT)
		{
			return true;
		}

		return super.processKeyBinding(stroke, evt, condition, pressed);
	}

	/**
	 * Reads the record in the selected row, remembers that row under the record type's id in
	 * MemoriaNavegacaoDinamicos, then notifies each selection listener. Nothing happens when no
	 * row is selected, and an error reading the record goes to the exception handler before any
	 * listener is told.
	 */
	@Override
	public void linhaSelecionada()
	{
		try
		{
			final int linhaSelecionada = getSelectedRow();
			if (linhaSelecionada != -1)
			{
				// The view row is passed to the model as its row index.
				final Registro registroSelecionado = ((TableModelRegistroDinamico) getModel()).getRow(linhaSelecionada);
				MemoriaNavegacaoDinamicos.getSingleton().putLinha(metadadosRegistro.getId(), linhaSelecionada);
				for (final ISelecaoRegistroListener listener : listenersSelecaoRegistro)
				{
					listener.registroSelecionado(this, registroSelecionado);
				}
			}
		} catch (final ExcecaoRegistroCorrompido e)
		{
			tratadorExcecao.tratarExcecao(e);
		} catch (final ExcecaoAcessoPersistencia e)
		{
			tratadorExcecao.tratarExcecao(e);
		}
	}

	/**
	 * Selects a starting cell and requests focus. If ultimaLinhaSelecionada holds a row, the first
	 * editable column of that row is chosen; otherwise the first editable cell found scanning rows
	 * top to bottom and columns left to right. When the model's filters include any entry other
	 * than ID_PAI, ultimaLinhaSelecionada is set to -1 before that choice.
	 */
	protected void selecionarCelulaDefault()
	{
		final TableModelRegistroDinamico tbModelRegDinamico = ((TableModelRegistroDinamico) getModel());

		//Selecionando a última célula editada para naveção do usuário.
		final Integer linhaMemoria = MemoriaNavegacaoDinamicos.getSingleton().getLinha(metadadosRegistro.getId());

		//Um filtro diferente de "ID_PAI" descarta a linha selecionada anteriormente
		for (final FiltroCampoValorComparador filtro : tbModelRegDinamico.getFiltro())
		{
			if (filtro.getId().equals("ID_PAI"))
			{
				continue;
			}
			if (linhaMemoria != null)
			{
				ultimaLinhaSelecionada = linhaMemoria;
			}
			ultimaLinhaSelecionada = -1;
			break;
		}

		if (ultimaLinhaSelecionada != -1)
		{
			final int columnsCount = getColumnCount();
			// If no column in the row is editable, ultimaColunaSelecionada keeps its previous
			// value and that cell is selected.
			for (int c = 0; c < columnsCount; c++)
			{
				try
				{
					if (tbModelRegDinamico.isCellEditable(ultimaLinhaSelecionada, c))
					{
						ultimaColunaSelecionada = c;
						break;
					}
				} catch (final ExcecaoRegistroCorrompido e)
				{
					// A corrupted record only prints its stack trace, and the scan moves on to the
					// next column.
					e.printStackTrace();
				}
			}
			changeSelection(ultimaLinhaSelecionada, ultimaColunaSelecionada, false, false);
			requestFocus();
			return;
		}

		// With no rows, or no editable cell, nothing is selected and focus is not requested.
		for (int l = 0; l < getRowCount(); l++)
		{
			final int columnsCount = getColumnCount();
			for (int c = 0; c < columnsCount; c++)
			{
				try
				{
					if (tbModelRegDinamico.isCellEditable(l, c))
					{
						changeSelection(l, c, false, false);
						requestFocus();
						return;
					}
				} catch (final ExcecaoRegistroCorrompido e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Selections that go through this method keep the two last-selection fields current as view
	 * indices. Intervals set directly on the selection model, as in the model listener, do not
	 * update them.
	 */
	@Override
	public void changeSelection(final int rowIndex, final int columnIndex, final boolean toggle, final boolean extend)
	{
		super.changeSelection(rowIndex, columnIndex, toggle, extend);
		this.ultimaLinhaSelecionada = rowIndex;
		this.ultimaColunaSelecionada = columnIndex;
	}

	/**
	 * Returns true only when a validation popup was shown. A double click first opens a related
	 * screen chosen by the record's 'dinamico' type: LANCAMENTOS fires the relation button,
	 * HIBRIDO clicks the first configured button, and other types do nothing. A click on the
	 * check-mark column of a non-label row then runs that row's formulas for the last period.
	 */
	public boolean mouseClickedJtableDinamico(final MouseEvent ev)
	{
		boolean achouInconsistencia = false;
		if (ev.getClickCount() > 1)
		{
			try
			{
				final EnumTipoRegistroDinamico tipoRegistroDinamico = EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(((String[]) metadadosRegistro.getOutros()
				        .get("dinamico"))[0]);
				if (tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS)
				{
					acionarTelaLancamentoCorrespondente();
				} else
				if (tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO)
				{
					acionarTelaMapeamentoCorrespondente();
				}
			} catch (final Exception e)
			{
				e.printStackTrace();
			}
		}

		final int row = rowAtPoint(ev.getPoint());
		int column = columnAtPoint(ev.getPoint());

		if (row >= 0 && column >= 0)
		{
			int targetModelCol = convertColumnIndexToModel(column);
			// The validation column is recognised by its model column name, the check-mark
			// character.
			if (getModel().getColumnName(targetModelCol).equals("\u2714") && !isRotulo(row, column))
			{

				Registro reg = null;
				int tipoInconsistencia = 0;
				String tituloInconsistencia = "";
				String msgInconsistencia = "";
				try
				{
					reg = ((TableModelRegistroDinamico) getModel()).getRow(row);
					List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
					final IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
					final String periodo = MemoriaNavegacaoDinamicos.getSingleton().getUltimoPeriodo();
					inconsistencias = coletor.executarFormulasValidacaoPorRegistro(reg, periodo, true);
					// Only the first inconsistency is shown. ADVERTENCIA gives popup type 2 with
					// the title Aviso, ERRO gives type 3 with the title Erro, and any other type
					// leaves 0, so no popup appears.
					if (inconsistencias.size() > 0)
					{
						msgInconsistencia = inconsistencias.get(0).getIdentificador();
						if (inconsistencias.get(0).getTipo().equals(EnumTipoInconsistencia.ADVERTENCIA))
						{
							tipoInconsistencia = 2;
							tituloInconsistencia = "Aviso";
						} else
						if (inconsistencias.get(0).getTipo().equals(EnumTipoInconsistencia.ERRO))
						{
							tipoInconsistencia = 3;
							tituloInconsistencia = "Erro";
						}
					}
				} catch (final ExcecaoRegistroCorrompido e)
				{
					tratadorExcecao.tratarExcecao(e);
				} catch (final ExcecaoAcessoPersistencia e)
				{
					tratadorExcecao.tratarExcecao(e);
				} catch (final InterpretadorFormulaException e)
				{
					// A formula that cannot be interpreted is reported as an error popup with the
					// system message and the exception text, not through the exception handler.
					msgInconsistencia = MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage();
					tipoInconsistencia = 3;
					tituloInconsistencia = "Erro";
				} catch (final ExcecaoLeituraTabelaExterna e)
				{
					tratadorExcecao.tratarExcecao(e);
				} catch (final ParseException e)
				{
					tratadorExcecao.tratarExcecao(e);
				}

				if (tipoInconsistencia != 0)
				{
					final JDialog popUp = new JDialog();
					final Point p = ev.getLocationOnScreen();
					// The popup is shifted left by twice meiaLargura, 300 pixels, from the click
					// point; a click at screen x 900 places it at x 600.
					final int meiaLargura = 150;
					p.setLocation(p.x - (meiaLargura * 2), p.y);
					final PainelDicas painelDicas = new PainelDicas(popUp);
					popUp.add(painelDicas);
					painelDicas.mostrarPainelDicas(tipoInconsistencia, tituloInconsistencia, msgInconsistencia, p.x, p.y, meiaLargura);
					popUp.setSize(painelDicas.getWidth(), Math.abs(painelDicas.getHeight()));
					popUp.setLocation(p);
					popUp.setUndecorated(true);
					// Because the dialog is modal, setVisible blocks until it is closed, so
					// achouInconsistencia is set only after that.
					popUp.setModal(true);
					popUp.setVisible(true);
					achouInconsistencia = true;
				}
				// Afterwards the selection moves one view column to the left of the check mark,
				// but only when that cell is editable.
				column = column - 1;
				if (isCellEditable(row, column))
				{
					changeSelection(row, column, false, false);
				}
			}
			return achouInconsistencia;
		}
		return false;
	}

	public void acionarTelaLancamentoCorrespondente() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		// Uses the currently selected cell as the target.
		acionarTelaLancamentoCorrespondente(getSelectedRow(), getSelectedColumn());
	}

	/**
	 * Dispara a tela de lancamento correspondente.
	 * 
	 * @param linha Recebe o indice da linha.
	 * @param coluna Recebe o indice da coluna.
	 */
	public void acionarTelaLancamentoCorrespondente(final int linha, final int coluna) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		final int linhaSelecionada = getSelectedRow();
		final int colunaSelecionada = getSelectedColumn();
		final Registro registroSelecionado = ((TableModelRegistroDinamico) getModel()).getRow(linhaSelecionada);

		// The record's first VALOR field is found by its metadata, and its label is used as the
		// header identifier for that column.
		final String identColunaValor = getTituloPrimeiraColunaEditavelValor(registroSelecionado.getMetadadosRegistro().getMetadadosCampos());
		//recuperando o id da coluna 'VALOR'
		final int indiceColunaValor = getTableHeader().getColumnModel().getColumnIndex(identColunaValor);

		if (linhaSelecionada != -1 && !isRotulo(linhaSelecionada, colunaSelecionada) && isClicavel(linhaSelecionada, indiceColunaValor))
		{
			// An empty IND_RELACAO means there is no related screen. Otherwise the value is
			// parsed, so '3' calls disparaBotaoRelacao(3); a non-numeric value throws
			// NumberFormatException, which mouseClickedJtableDinamico catches and prints.
			final String relacao = !"".equals(registroSelecionado.getCampo("IND_RELACAO").getValor()) ? registroSelecionado.getCampo("IND_RELACAO").getValor() : null;
			if (relacao == null)
			{
				return;
			}

			// painelContainer must be the tabular launches panel, or this cast throws
			// ClassCastException.
			final PainelExibirRegistrosDinamicosLancamentosTabular painel = (PainelExibirRegistrosDinamicosLancamentosTabular) painelContainer;
			final PainelBotoesLancamentos botoes = (PainelBotoesLancamentos) painel.getPnlBotoes();

			botoes.disparaBotaoRelacao(Integer.parseInt(relacao));
		}
	}

	/**
	 * Runs the same selection, label and clickability checks as the launches case, then clicks the
	 * first button declared in the record's edit metadata on the hybrid panel.
	 */
	private void acionarTelaMapeamentoCorrespondente() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		final int linhaSelecionada = getSelectedRow();
		final int colunaSelecionada = getSelectedColumn();
		final Registro registroSelecionado = ((TableModelRegistroDinamico) getModel()).getRow(linhaSelecionada);

		final String identColunaValor = getTituloPrimeiraColunaEditavelValor(registroSelecionado.getMetadadosRegistro().getMetadadosCampos());
		//recuperando o id da coluna 'VALOR'
		final int indiceColunaValor = getTableHeader().getColumnModel().getColumnIndex(identColunaValor);

		if (linhaSelecionada != -1 && !isRotulo(linhaSelecionada, colunaSelecionada) && isClicavel(linhaSelecionada, indiceColunaValor))
		{
			// painelContainer must be the tabular hybrid panel, or this cast throws
			// ClassCastException.
			final PainelExibirRegistrosDinamicosHibridosTabular painel = (PainelExibirRegistrosDinamicosHibridosTabular) painelContainer;
			final PainelBotoes painelBotoes = painel.getPnlBotoes();

			final JButtonVepAbstrato botao = painelBotoes.getBotaoDefinidoNoXml((MetadadosEdicaoBotaoPainelBotoes)
			        registroSelecionado.getMetadadosRegistro().getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().getBotoes().get(0));
			botao.doClick();
		}
	}

	/**
	 * Returns the label of the first field in list order whose 'editavel' code is VALOR, or an
	 * empty string when there is none.
	 */
	private String getTituloPrimeiraColunaEditavelValor(final List<MetadadosCampo> metadadosCampos)
	{
		for (final MetadadosCampo metadadosCampo : metadadosCampos)
		{
			if (metadadosCampo.getOutros() != null && metadadosCampo.getOutros().get("editavel") != null)
			{
				final String[] editavel = (String[]) metadadosCampo.getOutros().get("editavel");
				if (editavel[0].equals(EnumTipoCampoEditavelRegistroDinamico.VALOR.getCodigo()))
				{
					return metadadosCampo.getRotulo();
				}
			}
		}
		return "";

	}

	/**
	 * While the escrituracao is not in the EM_EDICAO state, every cell counts as clickable; in
	 * EM_EDICAO, the value cell of the row must be editable.
	 */
	protected boolean isClicavel(final int linhaSelecionada, final int indiceColunaValor)
	{
		final Escrituracao escrituracao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
		final EnumEstadoEscrituracao estado = escrituracao.getEstado();
		if (estado != EnumEstadoEscrituracao.EM_EDICAO)
		{
			return true;
		}
		return isCellEditable(linhaSelecionada, indiceColunaValor);
	}

	/**
	 * Always false here, so the label colour and the label checks in click handling and in the
	 * validation column take effect only in an overriding class.
	 */
	protected boolean isRotulo(final int row, final int column)
	{
		return false;
	}

	/**
	 * Turns the last column into a 15-pixel status column. Its renderer colours each cell by row
	 * state and, in EM_EDICAO, runs the row's formulas on each paint to show a warning or error
	 * icon. The two icons are loaded once, here, and shared by all cells.
	 */
	protected void configurarColunaResultadoValidacao()
	{
		final int indiceColunaValidacao = getTableHeader().getColumnModel().getColumnCount() - 1;
		getColumnModel().getColumn(indiceColunaValidacao).setMinWidth(15);
		getColumnModel().getColumn(indiceColunaValidacao).setMaxWidth(15);
		final ImageIcon iconeAviso = new ImageIcon(getClass().getResource("/imagens/ico_aviso.gif"));
		final ImageIcon iconeErro = new ImageIcon(getClass().getResource("/imagens/ico_erro.gif"));

		getColumnModel().getColumn(indiceColunaValidacao).setCellRenderer(new DefaultTableCellRenderer()
		{
			private static final long serialVersionUID = 2662773064912735130L;

			@Override
			public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
			{
				// DefaultTableCellRenderer returns itself, so the setBackground and setIcon calls
				// below change what gets painted.
				final Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				Registro reg = null;
				ImageIcon icone = null;

				try
				{
					if (isRotulo(row, column))
					{
						setBackground(COR_ROTULO);
					} else
					if (row == getSelectedRow())
					{
						setBackground(COR_SELECIONADA);
					} else
					{
						setBackground(COR_DEFAULT);
					}

					final Escrituracao escrituracao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
					final EnumEstadoEscrituracao estado = escrituracao.getEstado();
					if ((estado == EnumEstadoEscrituracao.EM_EDICAO) && !isRotulo(row, column))
					{
						reg = ((TableModelRegistroDinamico) table.getModel()).getRow(row);
						List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
						final IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
						final String periodo = MemoriaNavegacaoDinamicos.getSingleton().getUltimoPeriodo();
						// Formulas run during painting, so their cost is paid on every repaint of
						// every visible row.
						inconsistencias = coletor.executarFormulasValidacaoPorRegistro(reg, periodo, true);
						if (inconsistencias.size() > 0)
						{
							if (inconsistencias.get(0).getTipo().equals(EnumTipoInconsistencia.ADVERTENCIA))
							{
								icone = iconeAviso;
							} else
							if (inconsistencias.get(0).getTipo().equals(EnumTipoInconsistencia.ERRO))
							{
								icone = iconeErro;
							}
							setIcon(icone);
						} else
						{
							// The icon is cleared explicitly because the same renderer instance
							// paints every cell and would otherwise keep the previous row's icon.
							setIcon(null);
						}
					} else
					{
						setIcon(null);
					}
				} catch (final ExcecaoRegistroCorrompido e)
				{
					tratadorExcecao.tratarExcecao(e);
				} catch (final ExcecaoAcessoPersistencia e)
				{
					tratadorExcecao.tratarExcecao(e);
				} catch (final InterpretadorFormulaException e)
				{
					// A formula that cannot be interpreted is shown with the error icon.
					icone = iconeErro;
					setIcon(icone);
				} catch (final ExcecaoLeituraTabelaExterna e)
				{
					tratadorExcecao.tratarExcecao(e);
				} catch (final ParseException e)
				{
					tratadorExcecao.tratarExcecao(e);
				}
				return c;
			}
		});
	}

	/**
	 * Registers the listener on the row selection model only, so column-only selection changes do
	 * not reach it.
	 */
	private void addListSelectionListener(final ListSelectionListener listener)
	{
		getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Last view row passed to changeSelection, or -1 before any selection.
	 */
	public int getUltimaLinhaSelecionada()
	{
		return ultimaLinhaSelecionada;
	}

	public int getUltimaColunaSelecionada()
	{
		return ultimaColunaSelecionada;
	}

	/**
	 * Widens JTable's protected method to public so code outside the table can request a relayout
	 * and repaint.
	 */
	@Override
	public void resizeAndRepaint()
	{
		super.resizeAndRepaint();
	}
}
