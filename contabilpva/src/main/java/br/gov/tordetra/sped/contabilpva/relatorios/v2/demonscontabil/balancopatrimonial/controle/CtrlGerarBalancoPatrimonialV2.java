/*
 * Specializes the v1 balance sheet controller so that it reads through the V2 report DAO and
 * attaches the J100 V2 subreport to the report parameters, while the rest of the generation stays
 * in the inherited class.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.balancopatrimonial.controle;

import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.balancopatrimonial.controle.CtrlGerarBalancoPatrimonial;

public class CtrlGerarBalancoPatrimonialV2 extends CtrlGerarBalancoPatrimonial {

	public CtrlGerarBalancoPatrimonialV2(PersistenciaEntidadeDeArquivoImportado persistencia, EntidadeDeArquivoImportado entidade) {
		super(persistencia, entidade);

		// Runs after super returns, so it replaces whatever the parent left in the inherited
		// field, and inherited code that reads daoBalancoPatrimonial then uses the V2 DAO.
		daoBalancoPatrimonial = persistencia.getFabricaDAORelatoriosV2().getDaoBalancoPatrimonialV2();
	}

	@Override
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

		adicionarFormatacaoPadrao(parametros);

		adicionarMensagemRodapeRelatorios(parametros);

		// The J100 V2 subreport is added only after the formatting and footer entries are in
		// place.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.BALANCO_PATRIMONIAL_J100_V2);
		return parametros;
	}
}
