/*
 * Opens one embedded-database facade for an imported-file entity and builds every DAO factory on
 * top of it, so all factories share one session and data source. The constructor resolves the
 * connection from the entity's database name through PersistenciaPVA and points the query
 * catalogue at the report queries file. It then creates the factories in turn, and getters hand
 * them out. fecharPersistencia ends the session and closes the data source for all of them at
 * once. Static helpers build the configuration object the VEP persistence layer needs for the same
 * database, without opening anything.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.arquivoimportado.dao.FabricaDAOEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.FabricaDAORelatorios;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.FabricaDAORelatoriosV2;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura003.dao.FabricaDAORelatoriosV3;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura004.FabricaDAORelatoriosV4;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.FabricaDAORelatoriosV7;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.FabricaDAORelatoriosV8;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;

public class PersistenciaEntidadeDeArquivoImportado {

    /**
     * Shared with subclasses, which expose it under their own getter names.
     */
    protected FabricaDAOEntidadeDeArquivoImportado fabricaDAOEntidadeDeArquivoImportado;
    protected FabricaDAORelatorios fabricaDaoRelatorio;
    protected FabricaDAORelatoriosV2 fabricaDaoRelatorioV2;
    protected FabricaDAORelatoriosV3 fabricaDaoRelatorioV3;
    protected FabricaDAORelatoriosV4 fabricaDaoRelatorioV4;
    protected FabricaDAORelatoriosV7 fabricaDaoRelatorioV7;
    protected FabricaDAORelatoriosV8 fabricaDaoRelatorioV8;
    /**
     * The single facade behind every factory field above; instanciarBDEmbutido assigns it before
     * any factory is created.
     */
    protected BDEmbutidoFachada bdEmbutido;

    public PersistenciaEntidadeDeArquivoImportado(IEntidadeComPersistenciaPropria entidadeComPersistenciaPropria) {
        // Must run first, because each factory below receives bdEmbutido, which stays null until
        // this call. The method is protected and invoked from the constructor, so a subclass
        // override runs before the subclass's own field initializers.
        instanciarBDEmbutido(entidadeComPersistenciaPropria);
        fabricaDAOEntidadeDeArquivoImportado = new FabricaDAOEntidadeDeArquivoImportado(bdEmbutido);
        fabricaDaoRelatorio = new FabricaDAORelatorios(bdEmbutido);
        fabricaDaoRelatorioV2 = new FabricaDAORelatoriosV2(bdEmbutido);
        fabricaDaoRelatorioV3 = new FabricaDAORelatoriosV3(bdEmbutido);
        fabricaDaoRelatorioV4 = new FabricaDAORelatoriosV4(bdEmbutido);
        fabricaDaoRelatorioV7 = new FabricaDAORelatoriosV7(bdEmbutido);
        fabricaDaoRelatorioV8 = new FabricaDAORelatoriosV8(bdEmbutido);
    }

    /**
     * Connected variant, equivalent to passing false, so the fetch-size step is applied.
     */
    public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVep(IEntidadeComPersistenciaPropria bdIndividual) {
        return getConfiguracaoCamadaPersistenciaVep(bdIndividual, false);
    }

    protected void instanciarBDEmbutido(IEntidadeComPersistenciaPropria entidadeComPersistenciaPropria) {
        ConfiguracoesConexao configs = PersistenciaPVA
                .getConfiguracoesConexao(entidadeComPersistenciaPropria.getNomeBD());
        // Replaces whatever query path the connection file holds with the report queries XML. The
        // leading slash makes the lookup absolute, so the class used to resolve it does not change
        // the path.
        configs.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES,
                PersistenciaEscrituracao.class.getResource("/relatorios/queries/queries.relatorio.xml").toString());
        bdEmbutido = BDEmbutidoFachada.getNovaInstanciaPadrao(configs);
    }


    
    /**
     * Passing true only skips the fetch-size step below; the value getConfiguracoesConexao already
     * set is left in place.
     */
    public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(IEntidadeComPersistenciaPropria bdIndividual) {
        return getConfiguracaoCamadaPersistenciaVep(bdIndividual, true);
    }
    
    /**
     *
     * Encapsula a configuração de uma conexão com o banco do PVA em um objeto utilizado pela camada de persistência do
     * Motor SPED
     *
     * @return Objeto ConfiguracaoConexaoPersistencia
     */
    public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVep(IEntidadeComPersistenciaPropria bdIndividual, boolean resultSetDesconectado) {
        // A null database name becomes an empty string so a configuration can still be built. The
        // query path is replaced only when the entity supplies one; otherwise the value loaded
        // from the connection file stays.
        final ConfiguracoesConexao configsConexao = PersistenciaPVA
                .getConfiguracoesConexao(bdIndividual.getNomeBD() == null ? "" : bdIndividual.getNomeBD());

        if (bdIndividual.getCaminhoXmlQueries() != null) {
            configsConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES,
                    bdIndividual.getCaminhoXmlQueries());
        }
        if (!resultSetDesconectado) {
            configsConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_FETCH_SIZE, PersistenciaPVA.FETCH_SIZE);
        }

        // The connection settings are wrapped under the one key the persistence layer reads; no
        // connection is opened here.
        final ConfiguracaoConexaoPersistencia configCamadaPersistenciaVep = new ConfiguracaoConexaoPersistencia();
        configCamadaPersistenciaVep.adicionarConfiguracao(
                ConfiguracaoConexaoPersistencia.CHAVE_CONFIGURACAO_PERSISTENCIA_BD, configsConexao);
        return configCamadaPersistenciaVep;
    }



    public FabricaDAORelatorios getFabricaDAORelatorios() {
        return fabricaDaoRelatorio;
    }

    public FabricaDAORelatoriosV2 getFabricaDAORelatoriosV2() {
        return fabricaDaoRelatorioV2;
    }

    public FabricaDAORelatoriosV3 getFabricaDAORelatoriosV3() {
        return fabricaDaoRelatorioV3;
    }

    public FabricaDAORelatoriosV4 getFabricaDAORelatoriosV4() {
        return fabricaDaoRelatorioV4;
    }

    public FabricaDAORelatoriosV7 getFabricaDAORelatoriosV7() {
        return fabricaDaoRelatorioV7;
    }

    public FabricaDAORelatoriosV8 getFabricaDAORelatoriosV8() {
        return fabricaDaoRelatorioV8;
    }

    /**
     * Ends the session before closing the data source it runs on. Every factory of this instance
     * shares bdEmbutido, so this closes the facade for all of them.
     */
    public void fecharPersistencia() throws ExcecaoBanco {
        bdEmbutido.getGerenteSessao().encerrarSessao();
        bdEmbutido.getSessao().getGerenteDataSource().fechar();
    }
}
