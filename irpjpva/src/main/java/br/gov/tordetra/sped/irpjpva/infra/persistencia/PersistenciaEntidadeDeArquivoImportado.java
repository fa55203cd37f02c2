/*
 * Gives an entity that owns its own embedded database a dedicated connection plus DAO factories
 * for imported-file entities and for reports. The constructor takes the database name from the
 * entity and gets base settings from PersistenciaPVA.getConfiguracoesConexao. It then builds one
 * BDEmbutidoFachada that both factories share. The static methods only build settings for the VEP
 * persistence layer and open nothing. fecharPersistencia ends the shared session and closes its
 * data source.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.comum.infra.persistencia.arquivoimportado.dao.FabricaDAOEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.FabricaDAORelatorios;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;

public class PersistenciaEntidadeDeArquivoImportado {

    protected FabricaDAOEntidadeDeArquivoImportado fabricaDAOEntidadeDeArquivoImportado;
    protected FabricaDAORelatorios fabricaDaoRelatorio;
    protected BDEmbutidoFachada bdEmbutido;

    /**
     * instanciarBDEmbutido must run first, since both factory constructors receive bdEmbutido and
     * would otherwise get null.
     */
    public PersistenciaEntidadeDeArquivoImportado(IEntidadeComPersistenciaPropria entidadeComPersistenciaPropria) {
	instanciarBDEmbutido(entidadeComPersistenciaPropria);
	fabricaDAOEntidadeDeArquivoImportado = new FabricaDAOEntidadeDeArquivoImportado(bdEmbutido);
	fabricaDaoRelatorio = new FabricaDAORelatorios(bdEmbutido);
    }

    public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVep(IEntidadeComPersistenciaPropria bdIndividual) {
	return getConfiguracaoCamadaPersistenciaVep(bdIndividual, false);
    }

    protected void instanciarBDEmbutido(IEntidadeComPersistenciaPropria entidadeComPersistenciaPropria) {
	ConfiguracoesConexao configs = PersistenciaPVA.getConfiguracoesConexao(entidadeComPersistenciaPropria.getNomeBD());
	// The report query file must be on the classpath: getResource returns null when it is absent,
	// and the toString call then throws NullPointerException.
	configs.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, PersistenciaEscrituracao.class.getResource("/relatorios/queries/queries.relatorio.xml").toString());
	bdEmbutido = BDEmbutidoFachada.getNovaInstanciaPadrao(configs);
    }

    public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(IEntidadeComPersistenciaPropria bdIndividual) {
	return getConfiguracaoCamadaPersistenciaVep(bdIndividual, true);
    }

    /**
     * A null database name is looked up as the empty string, and the entity's own query path, when
     * set, replaces the base one. In connected mode the fetch size of "1000" set by
     * getConfiguracoesConexao becomes String.valueOf(Integer.MIN_VALUE), that is "-2147483648"; in
     * disconnected mode "1000" stays.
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

    public FabricaDAORelatorios getFabricaDAORelatorios() {
	return fabricaDaoRelatorio;
    }

    /**
     * The session is ended before its data source manager is closed, and both go through the
     * facade the two factories share.
     */
    public void fecharPersistencia() throws ExcecaoBanco {
	bdEmbutido.getSessao().encerrarSessao();
	bdEmbutido.getSessao().getGerenteDataSource().fechar();
    }
}
