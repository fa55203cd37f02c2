/*
 * Extends the report controller of the previous act for module version 16 and adds the OCIPE
 * report to it. Initialization runs the parent setup first and then builds an OCIPE controller
 * over the same persistence. gerarRelatorioOCIPE puts the report title into the shared header and
 * footer parameters and hands them to that controller, so it depends on initialization having run.
 * Shutdown lets the parent close first and then empties the report cache of every title constant
 * of act 016.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato016.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato015.controle.ControleGerarRelatoriosAtoCotepe015;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.EnumRelatoriosTitulosExibidoAto016;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.ocipe.controle.ControleGerarRelatorioOCIPE_Ato016;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.util.logging.Logger;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_ATO_COTEPE", versaoInicial = 16, versaoFinal = 16)
@VersaoServico(singleton = true, interfaceServico = IControleGerarRelatorio.class, versao = 1)
public class ControleGerarRelatoriosAtoCotepe016 extends ControleGerarRelatoriosAtoCotepe015 {

    /**
     * Created in inicializarControleGerarRelatorio and null until then, so calling
     * gerarRelatorioOCIPE before initialization fails on this field.
     */
    private ControleGerarRelatorioOCIPE_Ato016 controleGerarRelatorioOCIPE;

    private static Logger LOGGER = RelatorioLogger.getLogger(ControleGerarRelatoriosAtoCotepe016.class.getName());

    @Override
    public void encerrarControleGerarRelatorio() throws ExcecaoBanco {
        super.encerrarControleGerarRelatorio();
        // Walks each constant of the act 016 title enum, through the common title interface, and
        // clears its cached reports once the parent has finished its own shutdown.
        IRelatoriosTitulosExibido[] arrayEnum = EnumRelatoriosTitulosExibidoAto016.values();
        for (int i = 0; i < arrayEnum.length; i++) {
            arrayEnum[i].limparTodosRelatorioCache();
        }

    }

    @Override
    public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao, PersistenciaEscrituracaoFiscal persistenciaEscrituracao) {
        super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
        // Built after the parent setup and over the same persistence object, so the OCIPE queries
        // read the escrituração that was just opened.
        this.controleGerarRelatorioOCIPE = new ControleGerarRelatorioOCIPE_Ato016(persistenciaEscrituracao);
    }

    @Override
    public IRelatorio gerarRelatorioOCIPE(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
            LOGGER.fine(EnumRelatoriosTitulosExibidoAto016.OPERACOES_INSTRUMENTOS_PAGAMENTOS_ELETRONICOS.getTitulo());
            // The title is written into the parent's header and footer object, which is then
            // passed on, so the OCIPE report prints this title.
            getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto016.OPERACOES_INSTRUMENTOS_PAGAMENTOS_ELETRONICOS.getTitulo());
            return this.controleGerarRelatorioOCIPE.gerarRelatorioOCIPE(getParametroCabecalhoRodape());
    }
}
