/*
 * Runs the XML-defined statement ALTERAR_NAT_ESCRIT_BD_MASTER once against the master database. It
 * builds a master configuration, points it at the shared queries XML, opens a facade, runs the
 * statement with an empty parameter provider and closes the session.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.versao.compatibilidade;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;

/**
 * Classe criado para realizar compatibilidade do BD master com a alteração do campo natEscr.
 */
public class CompatibilidadeBDMasterCampoNatEscr {

	/**
	 * Método responsável por alterar o campo natEscr.
	 */
	public void alterarCampoNaturezaEscritBdMaster() throws ExcecaoBanco {
		ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
		// The XML path is set on the configuration before the facade is built from it, so the
		// facade can look up the statement name in that resource.
		configConexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
		BDEmbutidoFachada fachadaBancoTabelas  = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

		try {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			fachadaBancoTabelas.executarQueryDoXml("ALTERAR_NAT_ESCRIT_BD_MASTER", provedor, false, false);
			// The session is closed only after the statement completes; an ExcecaoBanco from the
			// statement reaches the caller unchanged.
			fachadaBancoTabelas.fecharSessao();
		} catch (ExcecaoBanco e) {
			throw e;
		}
	}
}
