/*
 * Swing table model over a list of user messages: column 0 shows and sets whether each was read,
 * and column 1 shows the item's description.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.entidade.mensagensusuario;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/** Tabela das mensagens aos usuários: coluna 0 marca a leitura, coluna 1 o texto. */
public class TableModelMensagensUsuario extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] COLUNAS = { "Lida", "Mensagem" };

	private final List<MensagemUsuario> listaMensagensUsuario;

	public TableModelMensagensUsuario(List<MensagemUsuario> listaMensagensUsuario) {
		this.listaMensagensUsuario = listaMensagensUsuario;
	}

	public List<MensagemUsuario> getListaMensagensUsuario() {
		return listaMensagensUsuario;
	}

	@Override
	public int getRowCount() {
		// A null list shows as an empty table.
		return listaMensagensUsuario == null ? 0 : listaMensagensUsuario.size();
	}

	@Override
	public int getColumnCount() {
		return COLUNAS.length;
	}

	@Override
	public String getColumnName(int coluna) {
		return COLUNAS[coluna];
	}

	@Override
	public Class<?> getColumnClass(int coluna) {
		// Returning Boolean for column 0 lets JTable draw it as a check box.
		return coluna == 0 ? Boolean.class : String.class;
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		MensagemUsuario mensagem = listaMensagensUsuario.get(linha);
		return coluna == 0 ? Boolean.valueOf(mensagem.foiLida()) : mensagem.getItem().getDescricao();
	}

	@Override
	public void setValueAt(Object valor, int linha, int coluna) {
		if (coluna == 0) {
			// Boolean.TRUE.equals turns null or any value other than true into unread. The event
			// makes listening views redraw that cell, and other columns ignore the value.
			listaMensagensUsuario.get(linha).setLida(Boolean.TRUE.equals(valor));
			fireTableCellUpdated(linha, coluna);
		}
	}
}
