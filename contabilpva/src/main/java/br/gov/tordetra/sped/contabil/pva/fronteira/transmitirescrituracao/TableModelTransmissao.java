/*
 * Table model showing one escrituração per row across eleven read-only columns, plus a static map
 * of server validation errors. It keeps the list given to the constructor rather than a copy, so
 * incluir and excluir also change the caller's list.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumSituacaoTransmissao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableModelTransmissao extends TableModelGenerico<Escrituracao> {

	private static final long serialVersionUID = -6076190753124592889L;
	private List<Escrituracao> listaTrans;

	private String[] headers = { "Selecionado", "Nome", "CNPJ", "SCP", "NIRE", "Nro. Ordem", "Forma", "Finalidade", "Data Início", "Data Fim", "Situação" };

	/**
	 * Static, so every instance and caller sees the same map; setMapErros replaces the map instead
	 * of merging into it.
	 */
	private static Map<String, List<ErroValidacaoServer>> mapErros = new HashMap<String, List<ErroValidacaoServer>>();

	public static Map<String, List<ErroValidacaoServer>> getMapErros() {
		return mapErros;
	}

	public static void setMapErros(Map<String, List<ErroValidacaoServer>> mapErros) {
		TableModelTransmissao.mapErros = mapErros;
	}

	public List<Escrituracao> getListaTrans() {
		return listaTrans;
	}

	public TableModelTransmissao(List<Escrituracao> ecds) {
		listaTrans = ecds;
	}

	public void incluir(Escrituracao ecd) {
		listaTrans.add(ecd);
		// Fires an insert event for the new row only.
		int linha = listaTrans.size() - 1;
		fireTableRowsInserted(linha, linha);
	}

	public void excluir(Escrituracao ecd) {
		// indexOf relies on equals, so only the first match is removed; an entry not in the list
		// is ignored.
		int linha = listaTrans.indexOf(ecd);
		// Fires a delete event for the removed row only.
		if (linha >= 0) {
			listaTrans.remove(linha);
			fireTableRowsDeleted(linha, linha);
		}
	}

	@Override
	public int getRowCount() {
		return listaTrans.size();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Each case reads one property of the row's escrituração; a column outside 0 to 10 returns
		// null.
		switch (columnIndex) {
		case 0:
			return listaTrans.get(rowIndex).isSelecionada();
		case 1:
			return listaTrans.get(rowIndex).getNomeContribuinte();
		case 2:
			return listaTrans.get(rowIndex).getCnpjFormatado();
		case 3:
			return listaTrans.get(rowIndex).getCodScp();
		case 4:
			return listaTrans.get(rowIndex).getNire();
		case 5:
			return listaTrans.get(rowIndex).getNumeroLivro();
		case 6:
			return listaTrans.get(rowIndex).getFormaEscrituracao().getCodigo();
		case 7:
			EnumFinalidadeEscrituracao finalidade = listaTrans.get(rowIndex).getFinalidade();
			String descricao = finalidade != null ? finalidade.getDescricao() : "";
			return descricao;
		case 8:
			return Formatador.dateParaString(listaTrans.get(rowIndex).getDataInicial());
		case 9:
			return Formatador.dateParaString(listaTrans.get(rowIndex).getDataFinal());
		case 10:
			// A null situação gives an empty cell. ERRO gives red HTML text prompting a double
			// click; any other value shows its description in upper case.
			EnumSituacaoTransmissao s = listaTrans.get(rowIndex).getSituacaoTransmissao();
			String situacao = "";
			if (s != null) {
				if (s.equals(EnumSituacaoTransmissao.ERRO)) {
					situacao = "<html><font color='red'>ERRO - &lt;Duplo click para visualizar &gt;</font></html>";
				} else {
					situacao = s.getDescricao().toUpperCase();
				}
			}
			return situacao;
		default:
			return null;
		}
	}

	@Override
	public Escrituracao getRow(int row) {
		return listaTrans.get(row);
	}

	@Override
	public String getColumnName(int col) {
		return headers[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		// Declaring Boolean for column 0 lets a JTable draw it as a check box; the other columns
		// use the superclass type.
		if (col == 0) {
			return Boolean.class;
		}

		return super.getColumnClass(col);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}
}
