/*
 * Builds the opening and closing term report for the V3 layout. The constructor passes the V3 DAO
 * from the persistence factory to the parent controller. criarRelatorio then assembles the report
 * from a V3 data source over the inherited daoTermoAbertuEncer field, the parent's parameters and
 * the portrait design.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v3.termodeabertuencer.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.controle.CtrlGerarTermoAbertEncer;
import br.gov.tordetra.sped.contabilpva.relatorios.v3.termodeabertuencer.datasource.DataSourceTermoAbertuEncerV3;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarTermoAbertEncerV3 extends CtrlGerarTermoAbertEncer {

    public CtrlGerarTermoAbertEncerV3(PersistenciaEntidadeDeArquivoImportado persistencia, EntidadeDeArquivoImportado entidade) {
        super(persistencia.getFabricaDAORelatoriosV3().getDaoTermoAbertuEncerlV3(), entidade);
    }

    @Override
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        // The DAO field is not set in this class; its value comes from the parent.
        DataSourceTermoAbertuEncerV3 dataSource = new DataSourceTermoAbertuEncerV3(
                daoTermoAbertuEncer);

        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

        // The portrait template is used in every case; no other orientation is chosen here.
        JasperReport desenhoRelatorio = getTemplatePortrait();

        // This Relatorio is the contabilpva reports class, not the comum one that the other V3
        // controllers instantiate.
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }
}
