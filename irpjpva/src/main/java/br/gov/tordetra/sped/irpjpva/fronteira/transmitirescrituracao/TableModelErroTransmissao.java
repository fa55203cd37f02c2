/*
 * Shows server validation errors from a transmission as a read-only two-column table. The code is
 * in one column, and the message, prefixed by its severity, is in the other.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.EnumTipoErro;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;

import java.util.List;

public class TableModelErroTransmissao extends TableModelGenerico<ErroValidacaoServer> {

	/**
	 * Kept as given, so the table reflects later changes to the list. A null list makes
	 * getRowCount throw.
	 */
	private List<ErroValidacaoServer> listaErros;

	private String[] headers = {"Erro", "Descrição"};

	public List<ErroValidacaoServer> getListaErros() {
		return listaErros;
	}

	public TableModelErroTransmissao(List<ErroValidacaoServer> erros) {
		this.listaErros = erros;
	}

	@Override
	public int getRowCount() {
		return listaErros.size();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// An out-of-range row makes List.get throw.
		ErroValidacaoServer retorno = listaErros.get(rowIndex);
		String prefixo;
		switch (columnIndex) {
		case 0:
			return retorno.getCodigo();
		case 1:
			prefixo = "";
			// An AVISO with message "x" gives "<AVISO> x". Types other than ERRO or AVISO show the
			// bare message.
			if(retorno.getTipo().equals(EnumTipoErro.ERRO)) {
				prefixo = "<ERRO> ";
			}else if(retorno.getTipo().equals(EnumTipoErro.AVISO)){
				prefixo = "<AVISO> ";
			}
			prefixo += retorno.getMensagem();
			return prefixo;
		default:
			// Any column past the second shows an empty cell.
			return null;
		}

	}

	@Override
	public ErroValidacaoServer getRow(int row) {
		return listaErros.get(row);
	}

	@Override
	public String getColumnName(int col) {
		return headers[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return super.getColumnClass(col);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

}
