/*
 * Renders cells of the hybrid register table, colouring each row by the value of its NIVEL field.
 * Selected cells and editable cells get the editable background, and non-editable rows get a
 * colour picked from a fixed palette by that level.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela.renderizador;

import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamico;
import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamicoHibrido;
import br.gov.tordetra.irpjpva.edicao.view.tabela.TableModelRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.edicao.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CellRendererHibrido extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private JTabelaRegistroDinamicoHibrido tabela;

    /**
     * Palette indexed by level, from 0 to 7.
     */
    private final static Color[] COLORS = { new Color(0xf9ebd2), new Color(0xcc904f), new Color(0xcb965e), new Color(0xd5a068), new Color(0xdeab76), new Color(0xe2b88c), new Color(0xe4c3a1), new Color(0xeacbab) };

    public CellRendererHibrido(JTabelaRegistroDinamicoHibrido tab) {
	this.tabela = tab;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

	Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	// Starts at "0", so a row whose register or field lookup throws one of the caught exceptions
	// is coloured as level 0.
	String nivel = "0";
	Registro reg = null;
	try {
	    reg = ((TableModelRegistroDinamico) table.getModel()).getRow(row);
	    nivel = reg.getCampo("NIVEL").getValor();
	} catch (ExcecaoRegistroCorrompido e) {
	    e.printStackTrace();
	} catch (ExcecaoAcessoPersistencia e) {
	    e.printStackTrace();
	}

	if (isSelected) {
	    setBorder(BorderFactory.createLoweredBevelBorder());
	    setBackground(UtilEdicao.colorBgEditable);
	} else {
	    Color color = UtilEdicao.colorBgEditable;
	    if (table.isCellEditable(row, column)) {
		component.setBackground(color);
	    } else {
		// Level 3 picks COLORS[3]; a level of 8 or more, or a negative one, falls outside the
		// array and keeps colorBgEditable.
		int count = Integer.parseInt(nivel);
		try {
		    color = COLORS[count];
		} catch (ArrayIndexOutOfBoundsException exception) { /* color nao definida e usando default */
		}
		// The table's selected row overrides the level colour.
		component.setBackground(row == tabela.getSelectedRow() ? JTabelaRegistroDinamico.COR_SELECIONADA : color);
	    }
	}
	return component;
    }

    protected void setValue(Object obj) {
	setText((String) obj);
	setAlignmentY(4.0F);
    }
}
