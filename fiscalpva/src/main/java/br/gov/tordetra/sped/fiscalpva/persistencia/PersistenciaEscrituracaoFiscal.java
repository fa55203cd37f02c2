/*
 * Creates one embedded-database facade for a fiscal bookkeeping and hands that same facade to
 * every report DAO factory and to the bookkeeping DAO factory, all built in the constructor. The
 * facade's connection settings come from PersistenciaFiscalPVA for the bookkeeping's database
 * name, with the query file path replaced by the report queries file. Callers get the factories
 * through the getters and call fecharPersistencia when finished, which ends the session and closes
 * the data source that every factory shares. The static helpers build a separate
 * ConfiguracaoConexaoPersistencia from an IEntidadeBancoDadosIndividual, either with or without a
 * fetch size setting.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.IEntidadeBancoDadosIndividual;
import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.dao.FabricaDAOEscrituracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.FabricaDAORelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.FabricaDAORelatoriosAtoCotepe004;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.FabricaDAORelatoriosAtoCotepe006;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.FabricaDAORelatoriosAtoCotepe006_oie;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe009.FabricaDAORelatoriosAtoCotepe009;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.FabricaDAORelatoriosAtoCotepe010;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe011.FabricaDAORelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe012.FabricaDAORelatoriosAtoCotepe012;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe013.FabricaDAORelatoriosAtoCotepe013;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe015.FabricaDAORelatoriosAtoCotepe015;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe017.FabricaDAORelatoriosAtoCotepe017;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;

/**
 * After fecharPersistencia the object should not be used again, because each factory it hands out
 * was built on the facade whose session that method ends.
 */
public class PersistenciaEscrituracaoFiscal {

    private FabricaDAORelatoriosAtoCotepe002 fabricaDAORelatoriosAtoCotepe002;

    private FabricaDAORelatoriosAtoCotepe004 fabricaDAORelatoriosAtoCotepe004;

    private FabricaDAORelatoriosAtoCotepe006 fabricaDAORelatoriosAtoCotepe006;

    private FabricaDAORelatoriosAtoCotepe009 fabricaDAORelatoriosAtoCotepe009;

    private FabricaDAORelatoriosAtoCotepe010 fabricaDAORelatoriosAtoCotepe010;

    private FabricaDAORelatoriosAtoCotepe011 fabricaDAORelatoriosAtoCotepe011;

    private FabricaDAORelatoriosAtoCotepe012 fabricaDAORelatoriosAtoCotepe012;

    private FabricaDAORelatoriosAtoCotepe013 fabricaDAORelatoriosAtoCotepe013;

    private FabricaDAORelatoriosAtoCotepe015 fabricaDAORelatoriosAtoCotepe015;

    private FabricaDAORelatoriosAtoCotepe017 fabricaDAORelatoriosAtoCotepe017;

    private FabricaDAORelatoriosAtoCotepe006_oie fabricaDAORelatoriosAtoCotepe006_oie;

    /**
     * Set by instanciarBDEmbutido before any factory is built, and passed by reference to all of
     * them, so one session backs every DAO created here.
     */
    private BDEmbutidoFachada bdEmbutido;
    
    private FabricaDAOEscrituracao fabricaDAOEscrituracao;

    public PersistenciaEscrituracaoFiscal(EscrituracaoFiscal escrituracao) {
        // Must run before the factory assignments below, since each reads this.bdEmbutido; if it
        // ran later, or an overriding subclass left the field unset, the factories would receive
        // null.
        this.instanciarBDEmbutido(escrituracao);
        this.fabricaDAORelatoriosAtoCotepe002 = new FabricaDAORelatoriosAtoCotepe002(this.bdEmbutido);
        this.fabricaDAORelatoriosAtoCotepe004 = new FabricaDAORelatoriosAtoCotepe004(this.bdEmbutido);
        this.fabricaDAORelatoriosAtoCotepe006 = new FabricaDAORelatoriosAtoCotepe006(this.bdEmbutido);
        this.fabricaDAORelatoriosAtoCotepe009 = new FabricaDAORelatoriosAtoCotepe009(this.bdEmbutido);
        this.fabricaDAORelatoriosAtoCotepe010 = new FabricaDAORelatoriosAtoCotepe010(this.bdEmbutido);
        this.fabricaDAORelatoriosAtoCotepe011 = new FabricaDAORelatoriosAtoCotepe011(this.bdEmbutido);
        this.fabricaDAORelatoriosAtoCotepe012 = new FabricaDAORelatoriosAtoCotepe012(this.bdEmbutido);
        this.fabricaDAORelatoriosAtoCotepe015 = new FabricaDAORelatoriosAtoCotepe015(this.bdEmbutido);
        this.fabricaDAORelatoriosAtoCotepe017 = new FabricaDAORelatoriosAtoCotepe017(this.bdEmbutido);
        this.fabricaDAORelatoriosAtoCotepe013 = new FabricaDAORelatoriosAtoCotepe013(this.bdEmbutido);
        this.fabricaDAORelatoriosAtoCotepe006_oie = new FabricaDAORelatoriosAtoCotepe006_oie(this.bdEmbutido);
        this.fabricaDAOEscrituracao = new FabricaDAOEscrituracao(bdEmbutido);
    }

    /**
     * Instancia uma fachada com itens de configuração do BDEmbutido
     */
    protected void instanciarBDEmbutido(EscrituracaoFiscal escrituracao) {
        // Unlike the static helper, the name is passed through unchanged, so a null database name
        // is not replaced with an empty string here.
        ConfiguracoesConexao configs = PersistenciaFiscalPVA.getConfiguracoesConexao(escrituracao.getNomeBD());

        // Replaces whatever query file path the base configuration holds, so the facade loads its
        // named queries from the Ato COTEPE report file.
        configs.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/relatorios/bdembutido/queries/queries.relatorio.atocotepe.xml");

        // Each call creates a new instance; calling this again after construction would replace
        // the field but leave the factories holding the earlier facade.
        this.bdEmbutido = BDEmbutidoFachada.getNovaInstanciaPadrao(configs);
    }

    /**
     * Retorna um objeto ConfiguracaoConexaoPersistencia configurado com as
     * configurações padrão de conexão, e setando um fetch size para retornar
     * um ResultSet connected
     *
     * @param bdIndividual
     */
    public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVep(IEntidadeBancoDadosIndividual bdIndividual) {
        // Passes false, so the fetch size setting is written into the configuration.
        return getConfiguracaoCamadaPersistenciaVep(bdIndividual, false);
    }

    /**
     * Passes true, so no fetch size is set and the connection keeps its default.
     */
    public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(IEntidadeBancoDadosIndividual bdIndividual) {
        return getConfiguracaoCamadaPersistenciaVep(bdIndividual, true);
    }

    /**
     *
     * @param bdIndividual
     * @param resultSetDesconectado se o resultSet for desconectado, não cria a
     * configuração de fetch size, assim o resultSet não necessariamente será
     * connected
     */
    public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVep(IEntidadeBancoDadosIndividual bdIndividual, boolean resultSetDesconectado) {
        // A null database name becomes an empty string before the lookup, so the lookup always
        // receives a non-null name.
        ConfiguracoesConexao configsConexao = PersistenciaFiscalPVA.getConfiguracoesConexao(bdIndividual.getNomeBD() == null ? "" : bdIndividual
                .getNomeBD());

        // The query path is overridden only when the entity supplies one; otherwise the path from
        // the base configuration stays in place.
        if (bdIndividual.GetCaminhoXmlQueries() != null) {
            configsConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, bdIndividual.GetCaminhoXmlQueries());
        }
        if (!resultSetDesconectado) {
            // The configuration holds strings, so the fetch size is stored as Integer.MIN_VALUE in
            // decimal form, "-2147483648", rather than as a number.
            configsConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_FETCH_SIZE, String.valueOf(Integer.MIN_VALUE));
        }
        // A fresh wrapper on each call; the connection settings go under the persistence database
        // key, which the consuming layer reads.
        ConfiguracaoConexaoPersistencia configCamadaPersistenciaVep = new ConfiguracaoConexaoPersistencia();
        configCamadaPersistenciaVep.adicionarConfiguracao(ConfiguracaoConexaoPersistencia.CHAVE_CONFIGURACAO_PERSISTENCIA_BD, configsConexao);
        return configCamadaPersistenciaVep;
    }

    public FabricaDAORelatoriosAtoCotepe002 getFabricaDAORelatoriosAtoCotepe002() {
        return fabricaDAORelatoriosAtoCotepe002;
    }

    public FabricaDAORelatoriosAtoCotepe009 getFabricaDAORelatoriosAtoCotepe009() {
        return fabricaDAORelatoriosAtoCotepe009;
    }

    public FabricaDAORelatoriosAtoCotepe010 getFabricaDAORelatoriosAtoCotepe010() {
        return fabricaDAORelatoriosAtoCotepe010;
    }

    public FabricaDAORelatoriosAtoCotepe011 getFabricaDAORelatoriosAtoCotepe011() {
        return fabricaDAORelatoriosAtoCotepe011;
    }

    public FabricaDAORelatoriosAtoCotepe012 getFabricaDAORelatoriosAtoCotepe012() {
        return fabricaDAORelatoriosAtoCotepe012;
    }

    public FabricaDAORelatoriosAtoCotepe015 getFabricaDAORelatoriosAtoCotepe015() {
        return fabricaDAORelatoriosAtoCotepe015;
    }

    public FabricaDAORelatoriosAtoCotepe017 getFabricaDAORelatoriosAtoCotepe017() {
        return fabricaDAORelatoriosAtoCotepe017;
    }

    public FabricaDAORelatoriosAtoCotepe013 getFabricaDAORelatoriosAtoCotepe018() {
        return fabricaDAORelatoriosAtoCotepe013;
    }

    public FabricaDAORelatoriosAtoCotepe004 getFabricaDAORelatoriosAtoCotepe004() {
        return fabricaDAORelatoriosAtoCotepe004;
    }

    public FabricaDAORelatoriosAtoCotepe006 getFabricaDAORelatoriosAtoCotepe006() {
        return fabricaDAORelatoriosAtoCotepe006;
    }

    public FabricaDAORelatoriosAtoCotepe006_oie getFabricaDAORelatoriosAtoCotepe006_oie() {
        return fabricaDAORelatoriosAtoCotepe006_oie;
    }
    
    public FabricaDAOEscrituracao getFabricaDAOEscrituracao(){
        return fabricaDAOEscrituracao;
    }

    /**
     * Ends the session first and then closes the data source manager reached through it; a failure
     * in either step surfaces as ExcecaoBanco, and if the first step throws, the data source is
     * left open.
     */
    public void fecharPersistencia() throws ExcecaoBanco {
        this.bdEmbutido.getSessao().encerrarSessao();
        this.bdEmbutido.getSessao().getGerenteDataSource().fechar();
    }
}
