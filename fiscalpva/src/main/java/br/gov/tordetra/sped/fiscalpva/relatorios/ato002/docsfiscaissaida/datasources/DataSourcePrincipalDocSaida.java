/*
 * Feeds the detailed output-documents report, one row per document of the search period. Each
 * next() advances a lazily fetched result set, copies the row into a single-row
 * DataSourceDocSaida, and attaches an analytic subreport source to every document and an
 * observations source only to register C100. When the running counter reaches the DAO's document
 * count, totals and adjustments summaries are attached to that row, and the following call closes
 * the connection and ends iteration. The flag passed to habilitarPaginacao is checked at the start
 * of each next().
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourcePrincipalDocSaida extends DataSourceRelatorioObservable {
	
	private IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida;
	private IIteradorPaginas iteradorPaginasDocumentosFiscaisSaida;
	private ResultSet paginaAtual;
	private ParametroPesquisa parametroPesquisa;
	/**
	 * Replaced for every row, so nested sources from the previous document are not carried over;
	 * getFieldValue reads whichever map is current.
	 */
	private HashMap<String, Object> hashDocSaida = new HashMap<String, Object>();
	private boolean temProximo = true;
	private Integer progresso = 0;
	/**
	 * Set through habilitarPaginacao; while true, every next() fails with a JRException wrapping
	 * ExcecaoAcaoProgressiva.
	 */
	private boolean TESTE = false;
	
	public DataSourcePrincipalDocSaida(ParametroPesquisa idE100periodoApuracao, IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida) throws ExcecaoBanco{
		parametroPesquisa = idE100periodoApuracao;
		this.daoDocumentosFiscaisSaida = daoDocumentosFiscaisSaida;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		return hashDocSaida.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		
		try {
			if(TESTE){
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}
			// Reached on the call after the last document. It closes the connection owning the
			// cursor, or only the result set when that has no statement.
			if (!temProximo){
				if(paginaAtual.getStatement() != null){
					new ConnectionDelegator(paginaAtual.getStatement().getConnection()).close();
				}else{
					paginaAtual.close();
				}	
				return false;
			}
			
			if (paginaAtual == null){
				paginaAtual = daoDocumentosFiscaisSaida.getDocumentosFiscaisSaidaDoPeriodoDeApuracao(parametroPesquisa.getID());
			}

			boolean retorno =  paginaAtual.next();
			
			if(retorno){
				progresso++;
				daoDocumentosFiscaisSaida.getQuantidadeDeDocumentosDeSaidaPorPeriodo(parametroPesquisa.getID());
				// Progress is reported as documents read over the period's total, re-queried from
				// the DAO on every row.
				atualizaProgresso(progresso, daoDocumentosFiscaisSaida.getQuantidadeDeDocumentosDeSaidaPorPeriodo(parametroPesquisa.getID()), "Buscando registros ");
				
				hashDocSaida = new HashMap<String, Object>();
				
				// insere datasource do documento de saida
				hashDocSaida.put("DataSourceSubSaida", new DataSourceDocSaida(obterHashDocSaida()));
				
				// reg and idReg come from columns 2 and 3 through the nested map; reg selects
				// which subreports apply and idReg keys their queries.
				String reg = ((DataSourceDocSaida) hashDocSaida.get("DataSourceSubSaida")).getDocSaida().get("strReg").toString();
				String idReg = ((DataSourceDocSaida) hashDocSaida.get("DataSourceSubSaida")).getDocSaida().get("strId").toString();
				
				
				// insere datasource do subrelatorio "Analitico" (custom)
				hashDocSaida.put("DataSourceSubReportSaidaAnalitico", new DataSourceSubReportSaidaAnalitico(idReg, reg, daoDocumentosFiscaisSaida));
				
				// se for nota modelo C100 entao insere datasource do subrelatorio "Observacoes" (custom)
				if(reg.equals("C100")){
					hashDocSaida.put("DataSourceSubReportSaidaObservacoes", new DSSubRelObsSaida_RegC100(idReg, daoDocumentosFiscaisSaida));
				}				

				// se for a última iteração (last row)...
				if (progresso.intValue() == daoDocumentosFiscaisSaida.getQuantidadeDeDocumentosDeSaidaPorPeriodo(parametroPesquisa.getID()).intValue()){						
					// insere datasource do Resumo Totais
					CustomResultSet rsResumoTotaisSaida = new CustomResultSet(daoDocumentosFiscaisSaida.getResumoTotaisSaida(parametroPesquisa.getID()));
					hashDocSaida.put("DataSourceResumoTotais", new DataSourceSubRelatorioResumoTotais(rsResumoTotaisSaida));
					// The summary connections are closed within this same call, before the report
					// reads the summary sources.
					new ConnectionDelegator(rsResumoTotaisSaida.getStatement().getConnection()).close();
					CustomResultSet rsResumoAjusteSaida = new CustomResultSet(daoDocumentosFiscaisSaida.getResumoAjustesSaida(parametroPesquisa.getID()));
					hashDocSaida.put("DataSourceResumoAjustes", new DataSourceSubRelatorioResumoAjustes(rsResumoAjusteSaida));
					new ConnectionDelegator(rsResumoAjusteSaida.getStatement().getConnection()).close();
				    temProximo = false;
				}
				
			}
			else if(progresso == 0 && retorno == false){
				retorno = true;
				progresso++;
			}
			// Moving past the last row increments progresso once more and closes the cursor's
			// connection.
			if(!paginaAtual.isClosed() && paginaAtual.isAfterLast() ){
				progresso++;
				new ConnectionDelegator(paginaAtual.getStatement().getConnection()).close();
			}
			return retorno;
		
		} catch (ExcecaoBanco e) {
			throw new JRException(e);
		} catch (SQLException e) {
			throw new JRException(e);
		} catch (ExcecaoAcaoProgressiva e) {
			e.printStackTrace();
			throw new JRException(e);
		} finally{
		   	fecharResultSet(paginaAtual);
	   }
	}
	
	/**
	 * Maps fixed column positions to layout field names, leaving columns 1, 4, 15 and 16 unread.
	 * The dates in columns 5 and 6 are formatted only when non-null.
	 */
	private HashMap<String, Object> obterHashDocSaida() throws SQLException{
		HashMap<String, Object> hashDocSaida = new HashMap<String, Object>();
		hashDocSaida.put("strReg", paginaAtual.getObject(2));
		hashDocSaida.put("strId", paginaAtual.getObject(3));
		if(paginaAtual.getObject(5) != null){
			hashDocSaida.put("dataSaida", Formatador.dateParaString(paginaAtual.getObject(5).toString()));
		}
		if(paginaAtual.getObject(6) != null){
			hashDocSaida.put("dataEmissao", Formatador.dateParaString(paginaAtual.getObject(6).toString()));
		}
		hashDocSaida.put("strNumeroInicial", paginaAtual.getString(7));
		hashDocSaida.put("strNumeroFinal", paginaAtual.getString(8));
		hashDocSaida.put("modelo", paginaAtual.getObject(9));
		hashDocSaida.put("strNumeroCaixa", paginaAtual.getObject(10));
		hashDocSaida.put("strNumeroSerieFab", paginaAtual.getObject(11));
		hashDocSaida.put("serie", paginaAtual.getObject(12));
		hashDocSaida.put("subSerie", paginaAtual.getObject(13));
		hashDocSaida.put("situacao", paginaAtual.getObject(14));
		if(paginaAtual.getObject(18) != null && !paginaAtual.getObject(18).toString().trim().equals("")){
			hashDocSaida.put("cnpfCpf", Formatador.getCPFFormatado(paginaAtual.getObject(18).toString()));
		}
		// The CNPJ check runs after the CPF one and writes the same cnpfCpf key, so when columns
		// 17 and 18 are both non-blank the formatted CNPJ wins.
		if(paginaAtual.getObject(17) != null && !paginaAtual.getObject(17).toString().trim().equals("")){
			hashDocSaida.put("cnpfCpf", Formatador.getCNPJFormatado(paginaAtual.getObject(17).toString()));
		}
		hashDocSaida.put("ie", paginaAtual.getObject(19));
		hashDocSaida.put("uf", paginaAtual.getObject(21));
		hashDocSaida.put("municipio", paginaAtual.getObject(20));
		hashDocSaida.put("razaoSocial", paginaAtual.getObject(22));
		return hashDocSaida;
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
		TESTE = habilitar;
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}
	
}
