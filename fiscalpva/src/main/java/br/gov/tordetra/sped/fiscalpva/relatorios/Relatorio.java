package br.gov.tordetra.sped.fiscalpva.relatorios;

import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.relatorio.util.UtilRelatorio;
import br.gov.tordetra.comum.relatorio.util.UtilRelatorioAcaoProgressiva;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Fills a compiled report against an observable data source, either page by page or all at once.
 */
public class Relatorio implements IRelatorio {

    private static Logger LOGGER = RelatorioLogger.getLogger(Relatorio.class.getName());
    private DataSourceRelatorioObservable dataSource;
    private JasperReport desenhoRelatorio;
    /**
     * Page index last requested; the data source is told which page to serve before each fill.
     */
    private int paginaAtual;
    private ParametrosRelatorio parametros;
    private IMostrarProgresso mostrarProgresso;
    private boolean temPagina = false;

    /** Creates a new instance of Relatorio */
    public Relatorio(DataSourceRelatorioObservable dataSource, JasperReport desenhoRelatorio, ParametrosRelatorio parametros) {
        this.dataSource = dataSource;
        this.desenhoRelatorio = desenhoRelatorio;
        this.parametros = parametros;
    }

    /**
     * Retorna um objeto JasperPrint que contem os dados da pagina deste
     * relatorio de acordo com o indice informado.
     * @param indice do tipo int. Indice decrementado um da pagina desejada
     * @return um objeto do tipo JasperPrint
     */
    public JasperPrint getPagina(int indice) {
        dataSource.setPaginaDaProximaRequisicao(indice);
        paginaAtual = indice;
        // Fills with the current parameters each time, so changes made to parametros show in the
        // next page fetched.
        return UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
    }

    /**
     * Retorna um objeto JasperPrint que contem os dados da pagina anterior deste
     * relatorio.
     * @return um objeto do tipo JasperPrint
     */
    public JasperPrint getPaginaAnterior()  {
        // Pre-decrement: the index is lowered before the fill, e.g. at page 3 this fills page 2
        // and paginaAtual becomes 2.
        dataSource.setPaginaDaProximaRequisicao(--paginaAtual);
        return UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
    }

    /**
     * Retorna um objeto JasperPrint que contem os dados da pagina atual deste
     * relatorio.
     * @return um objeto do tipo JasperPrint
     */
    public JasperPrint getPaginaAtual() {
        dataSource.setPaginaDaProximaRequisicao(paginaAtual);
        return UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
    }

    /** Retorna um objeto JasperPrint que contem os dados da proxima pagina deste
     * relatorio.
     * @return um objeto do tipo JasperPrint
     */
    public JasperPrint getProximaPagina() {
        // Pre-increment: at page 3 this fills page 4 and paginaAtual becomes 4.
        dataSource.setPaginaDaProximaRequisicao(++paginaAtual);
        JasperPrint j = UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
        return j;
    }

    public JasperPrint getTodasAsPaginas() {
        JasperPrint jasperPrint = UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
        // Set only by the full fills; page-by-page fetches leave temPagina unchanged.
        temPagina = jasperPrint != null && jasperPrint.getPages() != null && jasperPrint.getPages().size() > 0;
        // Resets the data source to the first page after a full fill so the next request starts
        // from the beginning.
        dataSource.setPaginaDaProximaRequisicao(0L);
        return jasperPrint;
    }

    /**
     * Runs the fill as a progress action that reports to mostrarProgresso; setMostrarProgresso
     * must be called first or this throws.
     */
    public JasperPrint getTodasAsPaginasComProgresso() throws ExcecaoComumRelatorio {
        LOGGER.fine("Obtendo todas as página de um relatório com progresso");
        JasperPrint jasperPrint = null;

        if (mostrarProgresso != null && dataSource instanceof DataSourceRelatorioObservable) {
            UtilRelatorioAcaoProgressiva acaoProgressiva = new UtilRelatorioAcaoProgressiva(desenhoRelatorio, parametros.getParametros(), dataSource);
            // The value 300 is passed to ControleProgresso together with the action and the
            // progress display.
            ControleProgresso progresso = new ControleProgresso(acaoProgressiva, mostrarProgresso, 300);
            try {
                progresso.iniciar();
                jasperPrint = (JasperPrint) acaoProgressiva.getObjetoProcessado();
            } catch (ExcecaoAcaoProgressiva e) {
                LOGGER.log(Level.SEVERE,"Erro ao gerar objeto jasperPrint :: " + e.getMessage(), e);
                throw new ExcecaoComumRelatorio(e);
            } catch (ExcecaoProcessoCanceladoOuFechado e) {
                LOGGER.fine("Ação progressiva lanãou ExcecaoProcessoCanceladoOuFechado. Operação foi cancelada pelo usuário.");
                ExibirMensagem.obterUnicaInstancia().exibirMensagem("Operação Cancelada", "Aviso", 2);
            }
            temPagina = jasperPrint != null && jasperPrint.getPages() != null && jasperPrint.getPages().size() > 0;
        } else {
            String msg = "IMostrarProgresso não foi instanciado ou dataSource não é uma instância de DataSourceRelatorioObservable.";
            LOGGER.severe(msg);
            throw new ExcecaoComumRelatorio(msg);
        }
        return jasperPrint;
    }

    public void setMostrarProgresso(IMostrarProgresso mostrarProgresso) {
        this.mostrarProgresso = mostrarProgresso;
    }

    public boolean temPagina() {
        return this.temPagina;
    }

}
