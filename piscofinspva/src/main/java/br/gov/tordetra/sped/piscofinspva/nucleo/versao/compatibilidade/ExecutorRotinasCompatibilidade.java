package br.gov.tordetra.sped.piscofinspva.nucleo.versao.compatibilidade;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.util.UtilPersistencia;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Classe que executa rotinas de compatibilidade do BD e de atualização do estado das escriturações.
 *
 */
public class ExecutorRotinasCompatibilidade {

	/**
	 * One provider is shared by every method of the instance; criarTabelas adds hash and
	 * nomeTabela entries to it, and later queries on the same instance receive this same object.
	 */
	private ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

	public void criarCampoScpBdMaster() throws ExcecaoBanco{
		ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
		configConexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
		BDEmbutidoFachada fachada  = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

		try {
			ResultSet rs = fachada.executarQueryDoXml("VERIFICAR_SCP_BD_MASTER", provedor, false, false);
			// An empty check result means the SCP field is absent, so it is created; when a row
			// exists nothing is changed, and repeated runs do nothing more.
			if (!rs.next()){
				fachada.executarQueryDoXml("CRIAR_SCP_BD_MASTER", provedor, false, false);
			}
			// Closes the check result and its connection on both branches.
			UtilPersistencia.fecharResultSetEConexao(rs);
		} catch (ExcecaoBanco e) {
			throw e;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
	}

	public void criarTabelas(){
		ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
		configConexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
		BDEmbutidoFachada fachada  = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

		try {
			ResultSet listaBds = fachada.executarQueryDoXml("RECUPERA_NOMES_BDS", provedor,  false, false);
			String nomeBD = "";
			while(listaBds.next()) {
				nomeBD = listaBds.getString("nomeBD");
				// Confirms in INFORMATION_SCHEMA that the schema exists before switching to it; a
				// name listed in master with no schema is skipped.
				ResultSet rs = fachada.executarQuery("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = '" + nomeBD + "'", false, false);
				if (rs.next()){
					// USE switches the facade's current database, so the following XML statements
					// run inside this escrituração until the USE master after the loop.
					fachada.executarQuery("USE " + nomeBD, false, false);
					fachada.executarQueryDoXml("CRIAR_TABELA_0900", provedor, false, false);
					provedor.adicionarParametro("hash", 184791326);
					provedor.adicionarParametro("nomeTabela", "reg_0900");
					fachada.executarQueryDoXml("INSERT_METAINF", provedor, false, false);

					fachada.executarQueryDoXml("CRIAR_TABELA_1809", provedor, false, false);
					// The reg_1809 hash is written as a long literal because 4253783274 exceeds
					// Integer.MAX_VALUE (2147483647); the reg_0900 hash fits in an int.
					provedor.adicionarParametro("hash", 4253783274L);
					provedor.adicionarParametro("nomeTabela", "reg_1809");
					fachada.executarQueryDoXml("INSERT_METAINF", provedor, false, false);

					fachada.executarQueryDoXml("CRIAR_DADOS_BLOCO_I", provedor, false, false);
				}
				UtilPersistencia.fecharResultSetEConexao(rs);
			}
			// Restores master as the current database once every listed database has been visited.
			fachada.executarQuery("USE master", false, false);
			UtilPersistencia.fecharResultSetEConexao(listaBds);
		} catch (SQLException e) {
			// Errors are printed and not rethrown, so the caller continues; any databases already
			// changed keep their changes.
			e.printStackTrace();
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
		}
	}

	public void criarCampoVersaoPge() throws ExcecaoBanco{
		ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
		configConexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
		BDEmbutidoFachada fachada  = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
		try {
			// Same check-then-create pattern as criarCampoScpBdMaster, here for the versaoPge
			// field in master.
			ResultSet rs = fachada.executarQueryDoXml("VERIFICAR_VERSAO_PGE_BD_MASTER", provedor, false, false);
			if (!rs.next()){
				fachada.executarQueryDoXml("CRIAR_VERSAO_PGE_BD_MASTER", provedor, false, false);
			}
			UtilPersistencia.fecharResultSetEConexao(rs);
		} catch (ExcecaoBanco e) {
			throw e;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
	}


	/**
	 * Verifica se a escrituração deve ter o estado atualizado, ou seja, se o
	 * descritor utilizado não está entre os que já possuem a estrutura para
	 * utilização do campo versaoPge
	 */
	private boolean deveAtualizarEstado(DescritorEscrituracao descritor)
	{
		// Both id and version are parsed as integers, so a non-numeric value throws
		// NumberFormatException, which atualizarEstadoEscrituracao does not catch. Example: id
		// 4008 with version 7 returns false, id 4008 with version 6 returns true, and id 7010 with
		// version 2 returns false through the id >= 7006 rule.
		int id = Integer.parseInt(descritor.getId());
		int versao = Integer.parseInt(descritor.getVersao());

		// Descritores que não precisam ter o estado atualizado
		if (
				(id >= 7006 && versao >= 2) ||
						(id == 7005 && versao >= 3) ||
						(id == 7002 && versao >= 4) ||
						(id == 7001 && versao >= 5) ||
						(id == 6002 && versao >= 4) ||
						(id == 5002 && versao >= 4) ||
						(id == 4009 && versao >= 6) ||
						(id == 4008 && versao >= 7) ||
						(id == 4007 && versao >= 7) ||
						(id == 4006 && versao >= 7) ||
						(id == 4005 && versao >= 7) ||
						(id == 4004 && versao >= 6) ||
						(id == 4003 && versao >= 7) ||
						(id == 3002 && versao >= 5) ||
						(id == 7003 && versao >= 5)
				)	{
			return false;
		}

		return true;
	}


	/**
	 * Faz o mapeamento dos estados antigos para os estados novos
	 */
	private EnumEstadoEscrituracao mapearEstado(int estado){
		// Old codes 1, 2, 3, 5, 6 and 7 map to named states; code 4 and any other code go through
		// EnumEstadoEscrituracao.get.
		switch (estado) {

		case 1:
			return EnumEstadoEscrituracao.IMPORTADA;
		case 2:
			return EnumEstadoEscrituracao.EM_EDICAO;
		case 3:
			return EnumEstadoEscrituracao.VALIDADA;
		case 5:
			return EnumEstadoEscrituracao.TRANSMITIDA;
		case 6:
			return EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO;
		case 7:
			return EnumEstadoEscrituracao.GERADA_PARA_ENTREGA;

		default:
			return EnumEstadoEscrituracao.get(estado);
		}
	}


	/**
	 * Atualiza o estado das escriturações que ainda não possuem versaoPge e
	 * registra nelas a versão atual do PVA
	 */
	public void atualizarEstadoEscrituracao() {
		try {
			List<Escrituracao> escrituracoes = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().selecionarTodosOsObjetos(false);
			for (Escrituracao escrituracao : escrituracoes) {
				// Both conditions must hold; because versaoPge is filled in below, a later run
				// skips escriturações already updated.
				if (this.deveAtualizarEstado(escrituracao.getDescritor()) && Campo.verificaVazio(escrituracao.getVersaoPge())){
					int estado = escrituracao.getEstado().getCodigo();
					EnumEstadoEscrituracao enumEstado = this.mapearEstado(estado);
					escrituracao.setEstado(enumEstado);
					// Records the running product version, which marks this escrituração as
					// converted.
					escrituracao.setVersaoPge(VersaoAplicativo.getVersaoProduto());
					PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
				}
			}

		} catch (ExcecaoBanco e) {
			// A database error stops the loop; escriturações persisted before it keep their new
			// state.
			e.printStackTrace();
		}
	}

}
