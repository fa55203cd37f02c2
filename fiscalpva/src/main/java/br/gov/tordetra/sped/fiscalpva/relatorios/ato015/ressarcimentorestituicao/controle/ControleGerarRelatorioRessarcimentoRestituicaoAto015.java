/*
 * Builds the version 15 reimbursement/restitution report. The constructor takes the DAO from the
 * persistence object's 015 DAO factory. criarRelatorio loads the data through a data module, wraps
 * it in a data source, and checks whether any record exists. It then joins the header/footer
 * parameters, the semRegistro flag and the compiled V2 layout into a Relatorio. Both public
 * generate methods only delegate to criarRelatorio, so they return the same report.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato015.ressarcimentorestituicao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe015.interfaces.IDaoRessarcimentoRestituicao;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.visualizarrecibotransmissao.controle.ControleGerarRelatorioReciboAto11;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato015.EnumRelatoriosAtoCotepe015;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato015.ressarcimentorestituicao.datamodules.DMRessarcimentoSubstituicao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato015.ressarcimentosubstituicao.datasources.DsRessarcimentoRestituicao;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioRessarcimentoRestituicaoAto015 extends ControleGerarRelatorioReciboAto11 {

    /**
     * Set once in the constructor and used by every report built afterwards.
     */
    private IDaoRessarcimentoRestituicao daoRessarcimentoRestituicao;

    public ControleGerarRelatorioRessarcimentoRestituicaoAto015(PersistenciaEscrituracaoFiscal persistencia) {
        this.daoRessarcimentoRestituicao = persistencia.getFabricaDAORelatoriosAtoCotepe015().getDaoRessarcimentoRestituicao();
    }

    public IRelatorio gerarRelatorioRessarcimentoRestituicao(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

    	return criarRelatorio(parametroCabecalhoRodape);

    }

	/**
	 * Despite its name, this method builds exactly the same restitution report as
	 * gerarRelatorioRessarcimentoRestituicao.
	 */
	public IRelatorio gerarRelatorioMovimentacaoCombustiveisReg1300(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroCabecalhoRodape);
	}

    @Override
    protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        DMRessarcimentoSubstituicao dmRessarc = new DMRessarcimentoSubstituicao(daoRessarcimentoRestituicao, "SEM PARAMETRO",
        		EnumRelatoriosAtoCotepe015.RESSARCIMENTO_RESTITUIÇÃO_ST_ESTORNO_COMPLEMENTO_ESTORNO_RESSARCIMENTO_ST_V2);
        // semRegistro is computed once and then passed both to the data source and to the layout
        // as a parameter, so the two always agree on whether there are records.
        boolean semRegistro = !dmRessarc.existeRessarcimentoSubstituicao();
        DsRessarcimentoRestituicao ds = new DsRessarcimentoRestituicao(dmRessarc, semRegistro);

        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        parametros.adicionarParametro("semRegistro", semRegistro);

        // The first call compiles the jrxml, and later calls reuse the compiled layout. A
        // compilation error surfaces here as a RuntimeException.
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe015.RESSARCIMENTO_RESTITUIÇÃO_ST_ESTORNO_COMPLEMENTO_ESTORNO_RESSARCIMENTO_ST_V2.getRelatorio();
        return new Relatorio(ds, desenhoRelatorio, parametros);

    }

    /**
     * Builds parameters from the header/footer values alone; criarRelatorio adds semRegistro
     * afterwards.
     */
    @Override
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
    	ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}
}
