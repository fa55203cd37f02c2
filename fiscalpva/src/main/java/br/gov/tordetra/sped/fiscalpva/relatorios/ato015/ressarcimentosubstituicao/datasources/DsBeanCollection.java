package br.gov.tordetra.sped.fiscalpva.relatorios.ato015.ressarcimentosubstituicao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;

import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Classe que estende a DataSourceRelatorioObservable e encapsula uma
 * Lista de objetos ou Java Beans (POJOS) que serão utilizados para
 * popular o relatório no JasperReport.
 * 
 */
public class DsBeanCollection extends DataSourceRelatorioObservable {

	/*
	 * Atributo que representa o Collection d dados
	 */
	private Collection data = null;
	
	/*
	 * Atributo que permite navegar sobre o Collection
	 */
	private Iterator iterator = null;
	
	/*
	 * Atributo que mantém a referência para o dado corrente
	 */
	private Object currentBean = null;

	/**
	 * Construtor default que recebe como parâmetro uma Coleção de dados (POJOs)
	 * 
	 * @param beanCollection Coleção de dados (POJOS)
	 */
	public DsBeanCollection(Collection beanCollection) {

		// The flag passed is unused, so both constructors build the same state.
		this(beanCollection, true);
	}
	
	/**
	 * Construtor que recebe a Coleção de dados e um indicador de uso da
	 * descrição dos campos (atualmente não utilizado)
	 */
	private DsBeanCollection(Collection beanCollection, boolean isUseFieldDescription) {
		this.data = beanCollection;
		// With a null collection no iterator exists, so next() returns false and getRecordCount()
		// returns 0.
		if (this.data != null) {
			this.iterator = this.data.iterator();
		}
	}

	/**
	 * Método responsável por manter o iterator navegável
	 */
	public boolean next() {

		boolean hasNext = false;
	
		if (this.iterator != null) {
		
			hasNext = this.iterator.hasNext();
			// currentBean keeps the last row after the end is reached, so getFieldValue still
			// answers from it.
			if (hasNext) {
				this.currentBean = this.iterator.next();
			}
		}
		return hasNext;
	}

	/**
	 * Método responsável por capturar o JRField e encaminhá-lo para o Java Bean
	 */
	public Object getFieldValue(JRField field) throws JRException {

		return this.getFieldValue(this.currentBean, field);
	}

	/**
	 * Método responsável por capturar o dado
	 */
	public Collection getData() {

		return this.data;
	}

	/**
	 * Método responsável por informar a quantidade de linhas do resultado
	 */
	public int getRecordCount() {

		return this.data == null ? 0 : this.data.size();
	}

	/**
	 * Método responsável por redefinir o iterator para o seu primeiro item como um movimento de retorno sobre os dados
	 */
	public void moveFirst() throws JRException {

		if (this.data != null) {
			// Rewinding needs a new iterator because java.util.Iterator cannot be reset.
			this.iterator = this.data.iterator();
		}
	}


	public void habilitarPaginacao(boolean b) {
		
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}
	
}
