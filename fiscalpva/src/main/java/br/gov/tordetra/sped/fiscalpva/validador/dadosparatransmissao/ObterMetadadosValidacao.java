/*
 * Builds, each time a record is read, a validation metadata object and stores it in the session.
 * The object holds the descriptor's id and version, the UFs returned by an OIE query run against
 * record 0000, and each external table used in validation with its UFs. Subclasses change only the
 * query name and the municipal code parameter passed to it. A persistence error is printed and the
 * object is then not stored.
 */
package br.gov.tordetra.sped.fiscalpva.validador.dadosparatransmissao;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1.DescritorEscrituracaoMetadadosV1;
import br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1.OieMetadadosV1;
import br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1.TabelaExternaMetadosV1;
import br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.DadosTabela;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ObterMetadadosValidacao implements IObservadorLeituraRegistro{

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected DescritorEscrituracao descritor;
	
	/**
	 * Name of the query run against record 0000; subclasses override it to pick another query.
	 */
	protected String getQuery() {
		return EnumQueries.RECUPERA_OIES.toString();
	}

	@Override
	public void registroLido(Registro registro) {
		
		ValidacaoMetadadosV1 validacaoMetadadosV1 = new ValidacaoMetadadosV1();
		DescritorEscrituracaoMetadadosV1 descritorEscrituracaoMetadadosV1 = new DescritorEscrituracaoMetadadosV1();
		descritorEscrituracaoMetadadosV1.setId(descritor.getId());
		descritorEscrituracaoMetadadosV1.setVersao(descritor.getVersao());
		validacaoMetadadosV1.setDescritorEscrituracao(descritorEscrituracaoMetadadosV1);
		
		validacaoMetadadosV1.setOies(null);
		validacaoMetadadosV1.setTabelasExternas(null);
		
		IIteradorRegistro registros = null;
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// The base class passes an empty string here; subclasses supply the text the DAO returns
		// for COD_MUN_CONSIDERANDO_0175.
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", getCodMunConsiderando0175()));
		try {
			// Pega os OIEs (UFs) informados no 0000
			registros = persistencia.getRegistroDAO().executarPesquisa(descritor.getMetadadosRegistro("0000"), getQuery(), parametros);
			Collection<OieMetadadosV1> oies = new ArrayList<OieMetadadosV1>();
			
			// Each row found yields one OIE entry holding that row's UF field value.
			for (Registro reg : registros){
				OieMetadadosV1 oie = new OieMetadadosV1();
				oie.setUf(reg.getCampo("UF").getValor());
				oies.add(oie);
			}
			registros.fechar();
			
			Collection<TabelaExternaMetadosV1> tabelasExternas = new ArrayList<TabelaExternaMetadosV1>();
			// The table list is read from the shared TabelasUtilizadasNaValidacao instance.
			List<DadosTabela> dadosTabelas = TabelasUtilizadasNaValidacao.getsingleton().getLista();
			
			for (DadosTabela dadosTabela : dadosTabelas) {
				Tabela tabela = dadosTabela.getTabela();
				TabelaExternaMetadosV1 tabelaExterna = new TabelaExternaMetadosV1();
				// The id leaves out the version, which is stored in its own field.
				tabelaExterna.setId(tabela.getIdentificadorTabelaSemVersao());
				tabelaExterna.setVersao(tabela.getVersao());
				
				
				List<String> listaUfs = dadosTabela.getUfs();
				// An empty UF list leaves the table's ufs unset; otherwise the UFs are joined with
				// semicolons and the last one is appended without a trailing separator, so [SP,
				// RJ, MG] gives "SP;RJ;MG".
				if (listaUfs.size()>0){
					String ufs = "";
					for (int i = 0; i < listaUfs.size()-1; i++){
						ufs += listaUfs.get(i) +";";
					}
					ufs += listaUfs.get(listaUfs.size()-1);
					
					tabelaExterna.setUfs(ufs);
				}
				
				tabelasExternas.add(tabelaExterna);
			}
			

			validacaoMetadadosV1.setOies(oies);
			validacaoMetadadosV1.setTabelasExternas(tabelasExternas);
			// Reached only when the query completes without an ExcecaoAcessoPersistencia.
			sessao.putObjetoNaSessao(validacaoMetadadosV1);
			
		}catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
	}


	@Override
	public void parametrizar(Map<String, Object> parametros) {
		
	}
	
	/**
	 * Hook for the COD_MUN_CONSIDERANDO_0175 query parameter; the base class returns an empty
	 * string.
	 */
	protected String getCodMunConsiderando0175(){
		return "";
	}
	


}
