/*
 * Table model for a list of SCP bookkeeping entries, each shown as a read-only row with selection
 * flag, SCP code, name, hash and transmission status. The model works on the list passed to its
 * constructor, so adding or removing rows here changes that same list. The status column turns the
 * transmission situation into HTML text that points the user to a double click for errors or
 * receipts. A static map of server validation errors, keyed by String, is shared by every
 * instance.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumSituacaoTransmissao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableModelScp extends TableModelGenerico<Escrituracao> {
	
	private List<Escrituracao> listaScps;
	private String[] headers = new String[] { "Selecionado", "SCP", "Nome", "Hash", "Situação" };
	/**
	 * Static, so every table of SCPs reads and replaces the same map.
	 */
	private static Map<String,List<ErroValidacaoServer>> mapErros = new HashMap<String, List<ErroValidacaoServer>>();


	public static Map<String, List<ErroValidacaoServer>> getMapErros() {
		return mapErros;
	}
	public static void setMapErros(Map<String, List<ErroValidacaoServer>> mapErros) {
		TableModelScp.mapErros = mapErros;
	}


	public List<Escrituracao> getListaScps() {
		return listaScps;
	}

	/**
	 * Keeps the caller's list object itself; changes made by the caller are seen here but fire no
	 * table events.
	 */
	public TableModelScp(List<Escrituracao> scps) {
		listaScps = scps;
	}

	/**
	 * Appends at the end, e.g. a list of 3 becomes 4 and the single new row has index 3.
	 */
	public void incluirScp(Escrituracao scp) {
		listaScps.add(scp);
		// Fires the insert for the new row only.
		fireTableRowsInserted(listaScps.size() - 1, listaScps.size() - 1);
	}

	/**
	 * Uses indexOf, so it finds the first entry equal to scp; if none is found nothing is removed
	 * and no event fires.
	 */
	public void excluirScp(Escrituracao scp) {
		int linha = listaScps.indexOf(scp);
		// Fires the delete for the removed row only.
		if (linha >= 0) {
			listaScps.remove(linha);
			fireTableRowsDeleted(linha, linha);
		}
	}

	public int getRowCount() {
		return listaScps.size();
	}

	public int getColumnCount() {
		return headers.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {		
		switch (columnIndex) {
			case 0:	return listaScps.get(rowIndex).isSelecionada();
			case 1:	return listaScps.get(rowIndex).getCodScp();
			case 2:	return listaScps.get(rowIndex).getNomeContribuinte();
			case 3:	return listaScps.get(rowIndex).getHashArquivoSemAssinatura();
			case 4:
					// A null situation gives an empty cell. ERRO or AVISO give red HTML asking for
					// a double click; TRANSMITIDA or TRANSMITIDA_COM_AVISO give the upper-cased
					// description plus a receipt hint, which names RECIBO e MULTA when the entry
					// was sent with a fine. Any other situation shows only its upper-cased
					// description.
					EnumSituacaoTransmissao s = listaScps.get(rowIndex).getSituacaoTransmissao();
					String situacao = "";
									
					if(s != null) {
						
						//Se a situação da transmissão for ERRO ou AVISO, informar no table model para que possa ser apresentado a grid de erro.
						if(s.equals(EnumSituacaoTransmissao.ERRO) || s.equals(EnumSituacaoTransmissao.AVISO)) {
							situacao = "<html><font color='red'>ERRO / AVISO - &lt;Duplo click para visualizar &gt;</font></html>";			
							
						} else if (s.equals(EnumSituacaoTransmissao.TRANSMITIDA) || s.equals(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO)) {
							//Para SCP TRANSMITIDA ou TRANSMITIDA COM AVISO, adicionar o link para a opção de Visualizar do recibo.
							if (listaScps.get(rowIndex).isEnvioComMulta()) {
								situacao = "<html><font color='black'>" + s.getDescricao().toUpperCase() + " - &lt;Duplo click para <strong>RECIBO e MULTA</font>&gt;</html>";								
							} else {
								situacao = "<html><font color='black'>" + s.getDescricao().toUpperCase() + " - &lt;Duplo click para <strong>RECIBO</font>&gt;</html>";
							}
						} else {
							situacao = s.getDescricao().toUpperCase();		
						}
					}

					return situacao;
			default: return null;
		}
	}

	public Escrituracao getRow(int row) {
		return listaScps.get(row);
	}

	public String getColumnName(int col) {
		return headers[col];
	}

	public Class<?> getColumnClass(int col) {
		// Column 0 reports Boolean so that JTable draws the selection value as a check box; the
		// others keep the superclass type.
		if (col == 0) {
			return Boolean.class;
		} else {
			return (super.getColumnClass(col));
		}
	}

	/**
	 * No cell can be edited, including the check box column.
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}
}
