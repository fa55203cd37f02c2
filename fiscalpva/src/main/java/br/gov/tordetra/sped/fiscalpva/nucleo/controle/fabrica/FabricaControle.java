/*
 * Hands out service implementations whose version is picked through a shared version-control
 * singleton. The constructor registers three module names with an annotation-based configurator.
 * configurar adds the core service interfaces and their version classes to that configurator,
 * passes it to the version control and sets the starting module versions. setarVersao later
 * switches the MODULO_ATO_COTEPE version to the given bookkeeping's act id and remembers that
 * bookkeeping. getServico asks the version control for an object implementing an interface, so its
 * result depends on whichever versions are in force when it is called.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica;

import br.gov.tordetra.controleversao.ControleVersao;
import br.gov.tordetra.controleversao.IControleVersao;
import br.gov.tordetra.controleversao.configuracao.anotacao.ConfiguradorAnotacao;
import br.gov.tordetra.controleversao.configuracao.pojo.ConfiguradorVersao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumAtoCotepe;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura.ControleAssinarEscrituracaoV1;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura.ControleExcluirAssinaturaV1;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura.IControleExcluirAssinatura;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.ControleConsultarSituacaoV1;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.cadastro.ControleCadastroContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.cadastro.IControleCadastroContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.contribuinte.ControleCopiaSegurancaContribuinteV1;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.contribuinte.IControleCopiaSegurancaContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.escrituracao.ControleCopiaSegurancaEscrituracaoV1;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.escrituracao.IControleCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.ControlePreValidacaoArquivoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.IControlePreValidacaoArquivoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.gerarArquivoEntrega.ControleGerarArquivoV1;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.gerarArquivoEntrega.IControleGerarArquivo;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.escrituracao.ControleImportacaoExportacaoEscrituracaoV1;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.escrituracao.ControleImportacaoExportacaoEscrituracaoV2;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.escrituracao.IControleImportacaoExportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.oie.ControleImportacaoOIEV1;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.oie.IControleImportacaoOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao.ControleTransmissaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao.IControleTransmissaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura.ControleVisualizarAssinaturaEFDnaOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura.ControleVisualizarAssinaturaV1;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura.IControleVisualizarAssinatura;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura.IControleVisualizarAssinaturaEFDnaOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.ControleRecuperarDadosAssinaturaOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.ControleRecuperarDadosAssinaturaV1;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinaturaOIE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.controle.ControleGerarRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.controle.ControleGerarRelatoriosAtoCotepe004;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.controle.ControleGerarRelatoriosAtoCotepe006;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.controle.ControleGerarRelatoriosAtoCotepe006OIE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.controle.ControleGerarRelatoriosAtoCotepe009;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.controle.ControleGerarRelatoriosAtoCotepe010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.controle.ControleGerarRelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato012.controle.ControleGerarRelatoriosAtoCotepe012;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.controle.ControleGerarRelatoriosAtoCotepe013;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato015.controle.ControleGerarRelatoriosAtoCotepe015;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.controle.ControleGerarRelatoriosAtoCotepe016;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.controle.ControleGerarRelatoriosAtoCotepe017;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio_OIE;

public class FabricaControle {

    /**
     * Filled on the first getSingleton call; every later call returns this same instance.
     */
    private static FabricaControle singleton;
    /**
     * Collects modules, service interfaces and version classes. Anything added before configurar
     * is included when it is passed to the version control.
     */
    private ConfiguradorAnotacao configurador = new ConfiguradorAnotacao();
    /**
     * Taken from the version-control singleton when the field is initialised, so version changes
     * made here are seen by every other user of that singleton.
     */
    private IControleVersao controleVersao = ControleVersao.getSingleton();

    /**
     * Null until setarVersao runs; after that it holds the bookkeeping whose act id last set the
     * MODULO_ATO_COTEPE version.
     */
    protected EscrituracaoFiscal escrituracaoFiscalConfigurada;

    /**
     * Creates the instance on first use, which runs the constructor and registers the three
     * default modules.
     */
    public static FabricaControle getSingleton() {
        if (singleton == null)
            singleton = new FabricaControle();
        return singleton;
    }

    /**
     * Registers the three module names that configurar later gives version numbers.
     */
    private FabricaControle() {
        configurador.adicionarModulo("MODULO_ATO_COTEPE");
        configurador.adicionarModulo("MODULO_GERAL_PVA");
        configurador.adicionarModulo("MODULO_LEIAUTE_OIE");
    }

    /**
     * Lets callers register extra modules; this must happen before configurar for them to be in
     * the configurator that is passed on.
     */
    public void adicionarModulo(String nomeModulo) {
        configurador.adicionarModulo(nomeModulo);
    }

    /**
     * Registers an interface through which a versioned implementation can later be requested with
     * getServico.
     */
    public void adicionarInterfaceServico(Class classInterfaceServico) {
        configurador.adicionarServico(classInterfaceServico);
    }

    /**
     * Registers a class that the configurator can offer as a versioned implementation of a
     * registered interface.
     */
    public void adicionarVersaoServico(Class classVersaoServico) {
        configurador.adicionarVersaoServico(classVersaoServico);
    }

    /**
     * The raw Class parameters of the registration methods are why unchecked warnings are
     * suppressed here.
     */
    @SuppressWarnings("unchecked")
    private void configurarServicosDoNucleo() {

        // Two report interfaces are registered here, followed by twelve act-specific report
        // classes. Which class serves a request is left to the version control and the module
        // versions in force.
        adicionarInterfaceServico(IControleGerarRelatorio.class);
        adicionarInterfaceServico(IControleGerarRelatorio_OIE.class);

        adicionarVersaoServico(ControleGerarRelatoriosAtoCotepe002.class);
        adicionarVersaoServico(ControleGerarRelatoriosAtoCotepe004.class);
        adicionarVersaoServico(ControleGerarRelatoriosAtoCotepe006.class);
        adicionarVersaoServico(ControleGerarRelatoriosAtoCotepe009.class);
        adicionarVersaoServico(ControleGerarRelatoriosAtoCotepe010.class);
        adicionarVersaoServico(ControleGerarRelatoriosAtoCotepe011.class);
        adicionarVersaoServico(ControleGerarRelatoriosAtoCotepe012.class);
        adicionarVersaoServico(ControleGerarRelatoriosAtoCotepe013.class);
        adicionarVersaoServico(ControleGerarRelatoriosAtoCotepe015.class);
        adicionarVersaoServico(ControleGerarRelatoriosAtoCotepe016.class);
        adicionarVersaoServico(ControleGerarRelatoriosAtoCotepe017.class);
        adicionarVersaoServico(ControleGerarRelatoriosAtoCotepe006OIE.class);

        // The import/export service has two version classes registered; every other service below
        // has exactly one.
        adicionarInterfaceServico(IControleImportacaoExportacaoEscrituracao.class);
        adicionarVersaoServico(ControleImportacaoExportacaoEscrituracaoV1.class);
        adicionarVersaoServico(ControleImportacaoExportacaoEscrituracaoV2.class);

        adicionarInterfaceServico(IControleImportacaoOIE.class);
        adicionarVersaoServico(ControleImportacaoOIEV1.class);

        adicionarInterfaceServico(IControleCopiaSegurancaEscrituracao.class);
        adicionarVersaoServico(ControleCopiaSegurancaEscrituracaoV1.class);

        adicionarInterfaceServico(IControleCopiaSegurancaContribuinte.class);
        adicionarVersaoServico(ControleCopiaSegurancaContribuinteV1.class);

        adicionarInterfaceServico(IControleGerarArquivo.class);
        adicionarVersaoServico(ControleGerarArquivoV1.class);

        adicionarInterfaceServico(IControleAssinarEscrituracao.class);
        adicionarVersaoServico(ControleAssinarEscrituracaoV1.class);

        adicionarInterfaceServico(IControleCadastroContribuinte.class);
        adicionarVersaoServico(ControleCadastroContribuinte.class);

        adicionarInterfaceServico(IControleConsultarSituacao.class);
        adicionarVersaoServico(ControleConsultarSituacaoV1.class);

        adicionarInterfaceServico(IControleExcluirAssinatura.class);
        adicionarVersaoServico(ControleExcluirAssinaturaV1.class);

        adicionarInterfaceServico(IControleTransmissaoEscrituracao.class);
        adicionarVersaoServico(ControleTransmissaoEscrituracao.class);

        adicionarInterfaceServico(IControleRecuperarDadosAssinatura.class);
        adicionarVersaoServico(ControleRecuperarDadosAssinaturaV1.class);

        adicionarInterfaceServico(IControleRecuperarDadosAssinaturaOIE.class);
        adicionarVersaoServico(ControleRecuperarDadosAssinaturaOIE.class);

        adicionarInterfaceServico(IControleVisualizarAssinatura.class);
        adicionarVersaoServico(ControleVisualizarAssinaturaV1.class);

        adicionarInterfaceServico(IControleVisualizarAssinaturaEFDnaOIE.class);
        adicionarVersaoServico(ControleVisualizarAssinaturaEFDnaOIE.class);

        adicionarInterfaceServico(IControlePreValidacaoArquivoEscrituracao.class);
        adicionarVersaoServico(ControlePreValidacaoArquivoEscrituracao.class);

    }

    /**
     * Must run before getServico. It fills the configurator with the core services before handing
     * it over, so those services are included in the configuration.
     */
    public void configurar() {
        configurarServicosDoNucleo();

        // The configurator is passed only after the core services have been added to it, so all of
        // them are part of the configuration.
        controleVersao.configurar(configurador);

        // These are the starting versions: MODULO_LEIAUTE_OIE is 6, MODULO_ATO_COTEPE is 2 and
        // MODULO_GERAL_PVA is 1. A getServico call made before any setarVersao resolves against
        // these numbers.
        ConfiguradorVersao versoes = new ConfiguradorVersao();
        versoes.configurarVersaoModulo("MODULO_LEIAUTE_OIE", 6);
        versoes.configurarVersaoModulo("MODULO_ATO_COTEPE", 2);
        versoes.configurarVersaoModulo("MODULO_GERAL_PVA", 1);
        controleVersao.alterarVersoes(versoes);
        
    }
    
    /**
     * Changes which implementations later getServico calls return. It does this by making the
     * bookkeeping's act id the MODULO_ATO_COTEPE version.
     */
    public void setarVersao(EscrituracaoFiscal escrituracao){
        
        // A null act here would throw NullPointerException before any version is changed.
        EnumAtoCotepe atoCotepe = escrituracao.getAtoCotepe();
        // It starts from the versions currently in force, so only the act module changes. For
        // example, after configurar, an act whose id is 9 gives MODULO_ATO_COTEPE 9, while
        // MODULO_LEIAUTE_OIE stays 6 and MODULO_GERAL_PVA stays 1.
        ConfiguradorVersao versoesModulos = controleVersao.getVersoesCorrente();
        versoesModulos.configurarVersaoModulo("MODULO_ATO_COTEPE", atoCotepe.getIdAtoCotepe());
        controleVersao.alterarVersoes(versoesModulos);
        // The bookkeeping is recorded only after the versions have been switched, so a failure
        // above leaves the previous one stored.
        escrituracaoFiscalConfigurada = escrituracao;

    }
    
    /**
     * Returns the bookkeeping most recently passed to setarVersao, or null if setarVersao has
     * never run.
     */
    public EscrituracaoFiscal getEscrituracaoConfigurada(){
       return escrituracaoFiscalConfigurada;
    }

    /**
     * The cast to T is unchecked. If the version control returns an object of another type, the
     * ClassCastException shows up where the caller uses the result, not here.
     */
    public <T> T getServico(Class<T> interfaceDoServico) {
        return (T) controleVersao.obterObjeto(interfaceDoServico);
    }
}
