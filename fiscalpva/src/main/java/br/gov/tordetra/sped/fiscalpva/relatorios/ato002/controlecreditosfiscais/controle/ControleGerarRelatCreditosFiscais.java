package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.controlecreditosfiscais.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosControlCredFiscais;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.controlecreditosfiscais.datasources.DsControleCredFiscais;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatCreditosFiscais extends ControleGerarRelatorioAbstrato {


    private IDaoRegistrosControlCredFiscais daoRegistrosControlCredFiscais;

    /**
     * Construtor básico da classe, obtém o DAO de controle de créditos fiscais
     * a partir da persistência informada.
     *
     * @param persistencia
     *            Implementação de persistência da escrituração fiscal.
     */
    public ControleGerarRelatCreditosFiscais(PersistenciaEscrituracaoFiscal persistencia) {
        daoRegistrosControlCredFiscais = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDaoRegistrosControlCredFiscais();
    }

    /**
     * Método de acesso publico ao método de delegação de geração do relatório.
     */
    public IRelatorio gerarRelatorioControleCreditosFiscais(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        return criarRelatorio(parametroCabecalhoRodape);
    }

    /**
     * Método concreto que determina a forma de construção do relatório de
     * controle de créditos fiscais.
     *
     * @return Uma instância de Relatório na forma exigida para geração do
     *         relatório.
     * @see IRelatorio
     */
    protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        DsControleCredFiscais datasource = new DsControleCredFiscais(daoRegistrosControlCredFiscais );

        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_CONTROLECREDITOFISCAIS.getRelatorio();
        return new Relatorio(datasource, desenhoRelatorio, parametros);
    }

    /**
     * Registers the subcontrol subreport, which the main report design expects to find among its
     * parameters.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_SUBCONTROLECREDITOFISCAIS);

        return parametros;
    }
}
