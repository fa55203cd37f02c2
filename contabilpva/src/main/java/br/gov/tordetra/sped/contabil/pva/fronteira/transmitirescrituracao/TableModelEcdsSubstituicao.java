/*
 * Read-only table model listing EcdSubstituida entries in five fixed columns: CNPJ, SCP, period,
 * form, and the hash formatted without check digit. Row i is the list element at index i. The list
 * is kept by reference, not copied.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.EcdSubstituida;

import java.util.List;

/**
 * ECDs que podem ser substituídas pela transmitida, uma por linha.
 */
public class TableModelEcdsSubstituicao extends TableModelGenerico<EcdSubstituida> {

	private static final long serialVersionUID = 1L;

	/**
	 * The order of these names must match the case numbers in getValueAt.
	 */
	private final String[] headers = { "CNPJ", "SCP", "Período", "Forma", "Identificação do Arquivo" };

	private final List<EcdSubstituida> listaEcds;

	public TableModelEcdsSubstituicao(List<EcdSubstituida> listaEcds) {
		this.listaEcds = listaEcds;
	}

	public List<EcdSubstituida> getListaEcds() {
		return listaEcds;
	}

	@Override
	public EcdSubstituida getRow(int linha) {
		return listaEcds.get(linha);
	}

	@Override
	public int getRowCount() {
		// A null list counts as zero rows.
		return listaEcds == null ? 0 : listaEcds.size();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public String getColumnName(int column) {
		return headers[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		EcdSubstituida ecd = listaEcds.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return ecd.getCnpj();
		case 1:
			return ecd.getScp();
		case 2:
			// The two date strings are joined with " a ". A null date shows as "null" because of
			// string concatenation.
			return ecd.getDataInicial() + " a " + ecd.getDataFinal();
		case 3:
			return ecd.getForma();
		case 4:
			// Only the hash is reformatted. CNPJ and SCP are shown as received.
			return Formatador.getHashFormatadoSemDV(ecd.getHash());
		default:
			return null;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
}
