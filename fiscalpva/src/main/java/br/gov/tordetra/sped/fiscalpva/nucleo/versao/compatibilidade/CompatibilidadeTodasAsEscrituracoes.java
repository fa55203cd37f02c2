/*
 * Applies two migrations across all bookkeepings. The first alters the inconsistency table in each
 * database named in the master database, using the embedded-database facade with the common query
 * file and probing each database through isBDAcessivel before altering it. The second recomputes
 * stored file hashes longer than 32 characters as MD5 and saves every bookkeeping record.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.versao.compatibilidade;

import static br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class CompatibilidadeTodasAsEscrituracoes {

	public void alterarEscrituracoesTabelaInconsistencia() throws ExcecaoBanco {
		
		ConfiguracoesConexao configConexao = PersistenciaFiscalPVA.getConfiguracoesConexao("master");
		// The master configuration must point at the common query file so that RECUPERA_NOMES_BDS
		// can be resolved.
		configConexao.setConfiguracao(CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
		BDEmbutidoFachada fachadaBancoTabelas = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

		ResultSet listaBds = null;

		try {
			
			listaBds = fachadaBancoTabelas.executarQueryDoXml("RECUPERA_NOMES_BDS", new ProvedorDeParametrosDoXml(),
					false, false);

			String nomeBD = "";

			while (listaBds.next()) {

				nomeBD = listaBds.getString("nomeBD");
				// Each listed database gets its own configuration and facade, pointed at the same
				// query file.
				configConexao = PersistenciaFiscalPVA.getConfiguracoesConexao(nomeBD);
				configConexao.setConfiguracao(CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
				fachadaBancoTabelas = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
				// A database whose probe query fails is skipped rather than aborting the loop.
				if (!isBDAcessivel(nomeBD, fachadaBancoTabelas)) {
					continue;
				}
				fachadaBancoTabelas.executarQueryDoXml("ALTERAR_TABELA_INCONSISTENCIA_ID_AUTOINCREMENT",
						new ProvedorDeParametrosDoXml(), false, false);
				// The data source of each altered database is closed before moving to the next
				// one.
				fachadaBancoTabelas.getSessao().getGerenteDataSource().fechar();
			}

			// The connection behind the master result set is closed once the list has been walked.
			new ConnectionDelegator(listaBds.getStatement().getConnection()).close();
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}		
	}
	
	public void alterarHashSha1ParaMd5PorObjetoEscrituracao() throws ExcecaoBanco {
		IDAOGenerico<EscrituracaoFiscal> daoEscrituracao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal();
		List<EscrituracaoFiscal> escrituracoesNoBanco = daoEscrituracao.selecionarTodosOsObjetos();
		for(EscrituracaoFiscal escrituracaoAAlterar : escrituracoesNoBanco){
			// An MD5 hex digest is 32 characters long, so a longer value, such as a 40-character
			// SHA-1 hex digest, is recomputed from the file when the file still exists at its
			// recorded location.
			if(null!=escrituracaoAAlterar.getHashArquivoDisco() && escrituracaoAAlterar.getHashArquivoDisco().length()>32){
				if(new File(escrituracaoAAlterar.getLocalizacaoArquivo()).exists()){
					escrituracaoAAlterar.setHashArquivoDisco(UtilitarioHash.geraHashMD5(new File(escrituracaoAAlterar.getLocalizacaoArquivo())));	
				} 
			}
			// Every record is saved, including those whose hash was left unchanged.
			PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracaoAAlterar);
		}
	}
			
	/**
	 * Any exception from the SELECIONA_0000 query counts as inaccessible; nomeBD is not used in
	 * the check.
	 */
	public boolean isBDAcessivel(String nomeBD, BDEmbutidoFachada fachada) {
		try {
			fachada.executarQueryDoXml("SELECIONA_0000", new ProvedorDeParametrosDoXml(), false, false);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
