/*
 * Builds the version 7 balance sheet report on top of the base balance sheet controller, using a
 * version 7 DAO and its own report parameters.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.balancopatrimonial.controle;

import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.balancopatrimonial.controle.CtrlGerarBalancoPatrimonial;

public class CtrlGerarBalancoPatrimonialV7 extends CtrlGerarBalancoPatrimonial {

    public CtrlGerarBalancoPatrimonialV7(final PersistenciaEntidadeDeArquivoImportado persistencia, final EntidadeDeArquivoImportado entidade) {
        super(persistencia, entidade);
        // Runs after the superclass constructor, so it replaces the DAO field with the one from
        // the V7 report DAO factory.
        this.daoBalancoPatrimonial = persistencia.getFabricaDAORelatoriosV7().getDaoBalancoPatrimonial();
    }

    @Override
    protected ParametrosRelatorio getParametrosRelatorio(final ParametroCabecalhoRodape parametroCabecalhoRodape) {
        // Parameters start from the header and footer data. Default formatting, the footer message
        // and the BALANCO_PATRIMONIAL_J100_7001_V1 subreport are then added to them.
        final ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        adicionarFormatacaoPadrao(parametros);
        adicionarMensagemRodapeRelatorios(parametros);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.BALANCO_PATRIMONIAL_J100_7001_V1);
        return parametros;
    }

}
