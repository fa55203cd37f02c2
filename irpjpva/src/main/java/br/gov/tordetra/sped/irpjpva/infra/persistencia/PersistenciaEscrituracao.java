/*
 * Opens the embedded database of one escrituração and exposes two DAO factories over it, one for
 * escrituração data and one for reports. The constructor builds a single BDEmbutidoFachada from
 * the escrituração's database name and query path, and both factories share it until
 * fecharPersistencia ends the session and closes the data source. The static methods build VEP
 * persistence-layer settings; PersistenciaPVA.abrirPersistencia uses the connected form.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.dao.FabricaDAOEscrituracaoIrpj;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.FabricaDAORelatorios;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;

public class PersistenciaEscrituracao {

    private BDEmbutidoFachada bdEmbutido;

    private FabricaDAOEscrituracaoIrpj fabricaDAOEscrituracao;
    private FabricaDAORelatorios fabricaDaoRelatorio;

    /**
     * The facade is created first because both factory constructors take it.
     */
    public PersistenciaEscrituracao(Escrituracao escrituracao) {
	instanciarBDEmbutido(escrituracao);

	fabricaDAOEscrituracao = new FabricaDAOEscrituracaoIrpj(bdEmbutido);
	fabricaDaoRelatorio = new FabricaDAORelatorios(bdEmbutido);
    }

    protected void instanciarBDEmbutido(Escrituracao escrituracao) {
	ConfiguracoesConexao configs = PersistenciaPVA.getConfiguracoesConexao(escrituracao.getNomeBD());
	// The path is passed as the plain string, whereas PersistenciaEntidadeDeArquivoImportado
	// resolves the same path to a resource URL first.
	configs.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/relatorios/queries/queries.relatorio.xml");
	bdEmbutido = BDEmbutidoFachada.getNovaInstanciaPadrao(configs);
    }

    public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVep(IEntidadeComPersistenciaPropria bdIndividual) {
	return getConfiguracaoCamadaPersistenciaVep(bdIndividual, false);
    }

    public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(IEntidadeComPersistenciaPropria bdIndividual) {
	return getConfiguracaoCamadaPersistenciaVep(bdIndividual, true);
    }

    /**
     * The same rules hold as in PersistenciaEntidadeDeArquivoImportado: a null name is looked up
     * as "", the entity's query path overrides the base one, and with resultSetDesconectado false
     * the fetch size goes from "1000" to "-2147483648".
     */
    public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVep(IEntidadeComPersistenciaPropria bdIndividual, boolean resultSetDesconectado) {
	ConfiguracoesConexao configsConexao = PersistenciaPVA.getConfiguracoesConexao(bdIndividual.getNomeBD() == null ? "" : bdIndividual.getNomeBD());
	if (bdIndividual.getCaminhoXmlQueries() != null) {
	    configsConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, bdIndividual.getCaminhoXmlQueries());
	}
	if (!resultSetDesconectado) {
	    configsConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_FETCH_SIZE, String.valueOf(Integer.MIN_VALUE));
	}

	ConfiguracaoConexaoPersistencia configCamadaPersistenciaVep = new ConfiguracaoConexaoPersistencia();
	configCamadaPersistenciaVep.adicionarConfiguracao(ConfiguracaoConexaoPersistencia.CHAVE_CONFIGURACAO_PERSISTENCIA_BD, configsConexao);

	return configCamadaPersistenciaVep;
    }

    public FabricaDAOEscrituracaoIrpj getFabricaDAOEscrituracao() {
	return fabricaDAOEscrituracao;
    }

    public FabricaDAORelatorios getFabricaDAORelatorios() {
	return fabricaDaoRelatorio;
    }

    /**
     * The session is ended first, then its data source manager is closed.
     */
    public void fecharPersistencia() throws ExcecaoBanco {
	bdEmbutido.getSessao().encerrarSessao();
	bdEmbutido.getSessao().getGerenteDataSource().fechar();
    }
}
