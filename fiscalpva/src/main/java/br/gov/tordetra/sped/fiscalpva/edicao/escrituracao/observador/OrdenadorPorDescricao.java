/*
 * Replaces the options of a tabular combo with the observed field's valid values sorted by
 * description, on the first change notification an instance receives. It reads the
 * code-to-description map from the field's metadata, wraps it in a TableModelVepValoresValidos,
 * sorts it by column 1 and installs it. An inner table model,
 * TableModelVepValoresValidosCustomizado, offers a similar two-column read-only view over a code
 * map, with its own sort and the length of its longest code. The observer itself builds the
 * library model, not this inner one.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import javax.swing.event.TableModelListener;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.ElementoTabela;

public class OrdenadorPorDescricao extends ObservadorCampoAbstrato {
	
	protected boolean filtrou = false;

	public void notificarAlteracao(String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
	}

	@SuppressWarnings("unchecked")
	public void notificarAlteracao(JEditCampo campo, String nomeCampo,
			String novoValorCampo, String antigoValorCampo, Registro registro) {
		
		// filtrou is never reset here, so later edits leave the installed model as it is.
		if(!filtrou){
			Campo campoaliq = registro.getCampo(campoObservado.getName());
			Map<String, String> mapaValoresValidos = campoaliq.getMetadadosCampo().getMetadadosValorValido().getValorDescricao();
	
			JEditColecaoTabularSwixml comboAliq = (JEditColecaoTabularSwixml) campoObservado;
			
			TableModelVepValoresValidos modeloTabela = new TableModelVepValoresValidos(mapaValoresValidos);
			modeloTabela.ordenarPelaColuna(1);
			comboAliq.setTableModelOpcoes(modeloTabela);
			filtrou = true;
		}
	}

	

/**
 * This is a non-static inner class, so each instance needs an enclosing OrdenadorPorDescricao.
 * Rows follow the order of the codigos array, which the constructor fills from the map's key set
 * and ordenarPelaColuna reorders. The map supplies the descriptions.
 */
public class TableModelVepValoresValidosCustomizado implements ITableModelColecaoTabular{
	
	protected Map<String, String> mapCodigoDescricao;

	protected String[] codigos;

	protected int tamanhoMaiorCodigo = 0;
	
	public TableModelVepValoresValidosCustomizado(Map<String, String> mapCodigoDescricao){
		this.mapCodigoDescricao = mapCodigoDescricao;
		this.codigos = new String[0];
		this.codigos = mapCodigoDescricao.keySet().toArray(this.codigos);
		// Keeps the length of the longest code; for example, codes 1, 10 and 100 give 3. An empty
		// map leaves it at 0.
		for(String codigo : codigos){
			if(codigo.length() > tamanhoMaiorCodigo){
				tamanhoMaiorCodigo = codigo.length();
			}
		}
	}
	
	public void addTableModelListener(TableModelListener listener) {
		
	}

	public Class<?> getColumnClass(int coluna) {
		return String.class;
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int coluna) {
		return (coluna == 0) ? "Código" : "Descrição";
	}

	
	public int getRowCount() {
		return mapCodigoDescricao.size();
	}

	
	/**
	 * The row index selects a code from codigos. Column 0 returns the code, column 1 returns its
	 * description, and any other column gives null. An index outside the array throws.
	 */
	public Object getValueAt(int linha, int coluna) {
		String codigo = codigos[linha];
		if(coluna == 0){
			return codigo;
		}else if(coluna == 1){
			return mapCodigoDescricao.get(codigo);
		}
		return null;
	}

	
	public boolean isCellEditable(int linha, int coluna) {
		return false;
	}

	
	public void removeTableModelListener(TableModelListener listener) {
		
	}

	
	public void setValueAt(Object valor, int linha, int coluna) {
		
	}

	
	/**
	 * The column argument is ignored here and in getRow, so both lookups go by code only. getRow
	 * for an unknown code puts whatever the map returns for that code into the description cell.
	 */
	public boolean existe(String valorPesquisar, int coluna) {
		return mapCodigoDescricao.containsKey(valorPesquisar);
	}

	
	public ElementoTabela getRow(String valorPesquisar, int coluna) {
		ElementoTabela elementoTabela = new ElementoTabela();
		elementoTabela.setConteudo(0, valorPesquisar);
		elementoTabela.setConteudo(1, mapCodigoDescricao.get(valorPesquisar));
		return elementoTabela;
	}

	
	public ElementoTabela getRow(long indiceLinha) {
		String codigo = codigos[(int) indiceLinha];
		ElementoTabela elementoTabela = new ElementoTabela();
		elementoTabela.setConteudo(0, codigo);
		elementoTabela.setConteudo(1, mapCodigoDescricao.get(codigo));
		return elementoTabela;
	}
	
	/**
	 * Sorts codigos in place and leaves the map untouched. Column 0 orders the codes
	 * case-insensitively. Column 1 orders the codes by their descriptions, also
	 * case-insensitively; for example, A mapped to zeta and B mapped to Alfa gives B then A. Any
	 * other column keeps the current order.
	 */
	public void ordenarPelaColuna(int coluna) {
		if(coluna == 0){
			Arrays.sort(codigos, new Comparator<String>() {
				@Override
				public int compare(String codigo1, String codigo2) {
					return String.CASE_INSENSITIVE_ORDER.compare(codigo1, codigo2);
				}
			});
		}else if(coluna == 1){
			Arrays.sort(codigos, new Comparator<String>() {
				@Override
				public int compare(String codigo1, String codigo2) {
					String descricaoCodigo1 = mapCodigoDescricao.get(codigo1);
					String descricaoCodigo2 = mapCodigoDescricao.get(codigo2);
					return String.CASE_INSENSITIVE_ORDER.compare(descricaoCodigo1, descricaoCodigo2);
				}
			});
		}
			
	}
	
	public int getTamanhoMaiorCodigo() {
		return tamanhoMaiorCodigo;
	}
	
}


}
