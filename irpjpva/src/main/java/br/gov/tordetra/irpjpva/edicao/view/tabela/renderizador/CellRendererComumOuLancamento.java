/*
 * Renders cells of the dynamic register table behind the common-or-entry view. While the
 * bookkeeping held in the session is being edited, it picks each cell's background, border, font
 * and colour from the selection, from editability and from the kind of row item the model reports.
 * It also reinstalls a numeric editor on the painted column. In any other state, cells get the
 * default background and black text. Either way, it then aligns the text right or left from the
 * field type, which a row's type modifier can override.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela.renderizador;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaRegistro;
import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamico;
import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamicoComumOuLancamento;
import br.gov.tordetra.irpjpva.edicao.view.tabela.TableModelRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JNumberFormatField;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class CellRendererComumOuLancamento extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    /**
     * Table whose model is read and whose column editors are replaced; the model comes from here,
     * not from the table passed to each paint call.
     */
    private JTabelaRegistroDinamicoComumOuLancamento tabela;

    public CellRendererComumOuLancamento(JTabelaRegistroDinamicoComumOuLancamento tabela) {
	this.tabela = tabela;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

	TableModelRegistroDinamico model = (TableModelRegistroDinamico) tabela.getModel();
	Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	ItemTabelaDinamicaRegistro item = null;
	// The state is read from the session on every paint, so switching out of editing changes the
	// styling on the next repaint.
	EnumEstadoEscrituracao estado = ((Escrituracao) model.getSessao().getObjetoNaSessao(Escrituracao.class)).getEstado();
	if (estado == EnumEstadoEscrituracao.EM_EDICAO) {
	    try {
		// getRow turns the painted row into its register and getItem finds that register's item;
		// if either throws, item stays null and the later checks receive null.
		item = model.getItem(model.getRow(row));
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    if (isSelected) {
		setBorder(BorderFactory.createLoweredBevelBorder());
		setBackground(JTabelaRegistroDinamico.COR_EDITAVEL);
		component.setForeground(Color.BLACK);
	    } else {
		// Order decides the colour: editable wins, then label rows, then the table's selected row,
		// then the default. For example, a non-editable label row that is also the selected row
		// still gets COR_ROTULO.
		Color background = (table.isCellEditable(row, column) ? JTabelaRegistroDinamico.COR_EDITAVEL : model.isRotulo(item) ? JTabelaRegistroDinamico.COR_ROTULO : (row == tabela.getSelectedRow() ? JTabelaRegistroDinamico.COR_SELECIONADA : JTabelaRegistroDinamico.COR_DEFAULT));
		component.setBackground(background);
	    }

	    // Only the first matching kind applies, tested in this order: CNA is bold at 13 points, CA
	    // is bold italic at the current size, a disabled cell is plain gray, and anything else is
	    // plain black.
	    if (model.isCNA(item)) {
		component.setFont(component.getFont().deriveFont(Font.BOLD, 13));
		component.setForeground(Color.BLACK);

	    } else if (model.isCA(item)) {
		component.setFont(component.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		component.setForeground(Color.BLACK);

	    } else if (model.isE_Desabilitado(row, column)) { // E desabilitado
		component.setForeground(Color.GRAY);
		component.setFont(component.getFont().deriveFont(Font.PLAIN));

	    } else {
		component.setForeground(Color.BLACK);
		component.setFont(component.getFont().deriveFont(Font.PLAIN));
	    }
	    // This runs on every paint of an editable-state cell and replaces the whole column's
	    // editor, so the editor reflects the last row painted; the table's getCellEditor prepares
	    // the edited row first.
	    formatarColunaFormato(row, column, item);

	} else {
	    // Outside editing, item stays null, so no font styling, editor change or type modifier
	    // applies.
	    Color background = JTabelaRegistroDinamico.COR_DEFAULT;
	    component.setBackground(background);
	    component.setForeground(Color.BLACK);
	}

	// Codigo criado para trabalhar com registros que possuem alinhamento diferentes entre linhas
	EnumTipoCampo tipo = model.getMetadadosCampo(column).getTipo();
	// Alignment can differ per row. For example, a column whose metadata type is text is right
	// aligned on a row whose modifier gives NUMERICO.
	if (item != null) {
	    ModificadorTipo modificadorTipo = model.getModificadorTipo(item, column);
	    if (modificadorTipo != null) {
		tipo = modificadorTipo.getTipo();
	    }
	}
	// The component returned by the superclass is this renderer, which is a JLabel, so the cast
	// holds.
	JLabel renderedLabel = (JLabel) component;
	if (tipo == EnumTipoCampo.NUMERICO || tipo == EnumTipoCampo.NUMERICO_COM_SINAL) {
	    renderedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	} else {
	    renderedLabel.setHorizontalAlignment(SwingConstants.LEFT);
	}
	// fim do codigo

	return renderedLabel;
    }

    /**
     * Builds a fresh two-decimal numeric field limited to 18, accepting negatives only when the
     * model reports the item's format as NS. It installs it on the column at the painted column
     * index.
     */
    private void formatarColunaFormato(int row, int column, ItemTabelaDinamicaRegistro item) {
	TableModelRegistroDinamico model = (TableModelRegistroDinamico) tabela.getModel();
	JNumberFormatField num = new JNumberFormatField(new DecimalFormat("0.00"));
	num.setLimit(18);
	num.setAceitaNumerosNegativos(model.isFormatoNS(item));
	tabela.getTableHeader().getColumnModel().getColumn(column).setCellEditor(new DefaultCellEditor(num));
    }

    protected void setValue(Object value) {
	// Every cell sets its own text, because the component is reused between cells: null shows
	// empty.
	setText(value == null ? "" : value.toString());
	setAlignmentY(4.0F);
    }
}
