/*
 * Supplies the independent-auditor report to JasperReports as a two-level data source: the outer
 * object yields one master row, and its "DataSourceMainReport" field hands out a new inner data
 * source that loads the J935 records from the DAO given to the constructor. The inner source
 * reports its progress through the outer instance. A failure while loading is logged and rethrown
 * as JRException, which stops the fill.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.auditoresindependentes.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoAuditoresIndependentes;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.auditoresindependentes.entidades.AuditoresIndependentesJ935;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.entidades.EmpresasConsolidadasK100;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceAuditoresIndependentesV8 extends
		DataSourceRelatorioObservableEcd {

	//atributo utilizado para informar ao sistema que existe apenas uma linha no datasource
	private int index = 0;

	//objeto de conexão com o banco de dados
	private IDaoAuditoresIndependentes daoAuditoresIndependentes = null;

	//armazena os dados do relatorio
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	//Construtor
	public DataSourceAuditoresIndependentesV8(IDaoAuditoresIndependentes idaoAuditoresIndependentes) {
		daoAuditoresIndependentes = idaoAuditoresIndependentes;
	}

	@Override
	public boolean next() throws JRException {
		// Each call increments index, so the first call returns true (index 1) and every later
		// call returns false (index 2, 3, ...), which gives exactly one master row.
		index++;
		return index == 1;
	}

	public Object getFieldValue(JRField field) throws JRException {
		// Every request for this field builds a new inner source, which queries the database
		// again; any other field name is read from fieldsValues and gives null when absent.
		if (field.getName().equals("DataSourceMainReport")){
			return new InnerClassDSJ935();
		}else{
			return fieldsValues.get(field.getName());
		}
	}	

	/**
	 * Paging requests are accepted and ignored, in the same way as in the inner class.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	//Método responsável em registrar no log a mensagem do erro e lançar a exceção para que ela seja tratada.
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);

		throw new JRException(e.getMessage(), e);
	}

	//Método utilizado para atualizar o progresso das iteradas no banco de dados
	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
		// Called from the inner class so that progress is reported on this outer instance.
		atualizaProgresso(progresso, totalRegs, msg);
	}

	protected void atualizaProgressoInnerCazz(String msg) {
		atualizaTituloProgresso(msg);
	}

	//No construtor eh requisitada a lista de auditores independentes no banco
	public class InnerClassDSJ935 extends DataSourceRelatorioObservable {


		/**
		 * Stays null when loading returns nothing, which leaves the iterator null so next()
		 * reports no rows.
		 */
		private Collection<EmpresasConsolidadasK100> dadosJ935 = null;
		private Iterator<EmpresasConsolidadasK100> iteradorAuditoresIndependentesJ935 = null;

		private Object currentBeanJ935 = null;

		private int progresso;

		public InnerClassDSJ935() throws JRException {
			progresso = 0;
			atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
			try {
				// Any exception from the query or from the list conversion is logged and then
				// rethrown as JRException through the outer tratarExcecao.
				dadosJ935 = CustomResultSet.getListDomainEnt(new AuditoresIndependentesJ935(), daoAuditoresIndependentes.getAuditoresIndependentesJ935());
			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				DataSourceAuditoresIndependentesV8.this.tratarExcecao(e, "Erro ao obter registros do banco");
			}

			if(dadosJ935 != null){
				atualizaProgressoInnerCazz("Total de registros encontrado(s): " +
						dadosJ935.size());
				iteradorAuditoresIndependentesJ935 = dadosJ935.iterator();
			}
		}

		//Verifica se existe mais algum objeto a ser obtido do banco
		public boolean next() throws JRException {
			boolean hasNext = false;

			if(iteradorAuditoresIndependentesJ935 != null){
				hasNext = iteradorAuditoresIndependentesJ935.hasNext();

				if (hasNext) {
					currentBeanJ935 = iteradorAuditoresIndependentesJ935.next();
					// With 3 records, progress goes 1/3, 2/3 and 3/3; the fourth call returns
					// false without an update.
					progresso++;
					atualizaProgressoInnerCazz(progresso, dadosJ935.size(), "Buscando registros...");
				}

			}
			return hasNext;
		}

		public Object getFieldValue(JRField field) throws JRException {
			// Delegates to the inherited two-argument overload with the current row, which is null
			// before the first successful next().
			return getFieldValue(currentBeanJ935, field);
		}

		@Override
		public void habilitarPaginacao(boolean habilitar) {}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {}
	}

	//Retorna quantidade de registros deste relatório
	@Override
	public int getQuantidadeRegistros() {
		// Only this DAO type can report a total; any other DAO, or an ExcecaoBanco while counting,
		// gives 1.
		if(daoAuditoresIndependentes instanceof DaoSpedContabilGenericoAbstrato){
			try {
				return (((DaoSpedContabilGenericoAbstrato) daoAuditoresIndependentes).obterQuantidadeTotalRegistro());
			} catch (ExcecaoBanco e) {
				return 1;
			}
		}else{
			return 1;
		}
	}	
}
