/*
 * Recomputes the derived totals of an X350 record whenever a field changes on screen. Each total
 * is written both into the Registro and into the matching decimal editor on the record's panel.
 * The totals form a cascade: LUC_BRUTO feeds LUCRO_OPER, which feeds LUC_LIQ_ANT_IR, which feeds
 * LUC_LIQ. LUC_ARB_PER is computed on its own from two other fields. Only the JEditCampo overload
 * of notificarAlteracaoCampoRegistro has a body; every other notification hook is empty.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDecimalComSinalSwixml;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroX350 implements IObservadorRegistro {

	@Inject
	protected IPersistencia persistencia;
	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	protected ITratadorExcecao tratadorExcecao;

	/**
	 * Returns false whatever setAtivo received, since setAtivo ignores its argument.
	 */
	public boolean isAtivo() {
		return false;
	}
	
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	/**
	 * Novo and antigo values are not compared, so all five totals are rebuilt on every call.
	 * Inputs are read from registro rather than from the editors, and each null or empty value
	 * counts as zero.
	 */
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		// The panel is found from the edited component so that the computed editors on the same
		// screen can be refreshed together with the record.
		PainelRegistro painelX350 = PainelRegistro.obterPainelAPartirDoComponente(campo);
		JEditDecimalComSinalSwixml lucroBrutoCampo = (JEditDecimalComSinalSwixml) (Object) painelX350.obterCampoDaTela("LUC_BRUTO");

		String recLiqCampo = registro.getCampo("REC_LIQ").getValor();
		String custosCampo = registro.getCampo("CUSTOS").getValor();
		
		// Values use a decimal comma, so the comma is swapped for a dot before parsing and
		// "1234,56" becomes 1234.56. Text with a thousands dot, such as "1.234,56", turns into
		// "1.234.56", and the BigDecimal constructor throws NumberFormatException, which leaves
		// this method.
		BigDecimal recLiq = !StringUtils.isEmpty(recLiqCampo) ? new BigDecimal(recLiqCampo.replace(',', '.')) : BigDecimal.ZERO;
		BigDecimal custos = !StringUtils.isEmpty(custosCampo) ? new BigDecimal(custosCampo.replace(',', '.')) : BigDecimal.ZERO;
		BigDecimal lucroBruto = BigDecimal.ZERO;
		lucroBruto = recLiq.subtract(custos);
		
		// The stored text has exactly two decimals, banker's rounding and a comma separator.
		// REC_LIQ "1000,50" minus CUSTOS "400,25" gives 600.25, stored as "600,25"; an unrounded
		// 10.125 would be stored as "10,12".
		registro.getCampo("LUC_BRUTO").setValor(lucroBruto.setScale(2, RoundingMode.HALF_EVEN).toPlainString().replace('.', ','));

		// The editor is fed the record value just written, so the screen and the record hold the
		// same formatted string.
		lucroBrutoCampo.getInformacao().setConteudo(registro.getCampo("LUC_BRUTO").getValor());
			
		JEditDecimalComSinalSwixml lucroOperCampo = (JEditDecimalComSinalSwixml) (Object) painelX350.obterCampoDaTela("LUCRO_OPER");

		String recAuferidasCampo = registro.getCampo("REC_AUFERIDAS").getValor();
		String recOutrasOperCampo = registro.getCampo("REC_OUTRAS_OPER").getValor();
		String despBrasilCampo = registro.getCampo("DESP_BRASIL").getValor();
		String despOperCampo = registro.getCampo("DESP_OPER").getValor();

		BigDecimal recAuferidas = !StringUtils.isEmpty(recAuferidasCampo) ? new BigDecimal(recAuferidasCampo.replace(',', '.')) : BigDecimal.ZERO;
		BigDecimal recOutrasOper = !StringUtils.isEmpty(recOutrasOperCampo) ? new BigDecimal(recOutrasOperCampo.replace(',', '.')) : BigDecimal.ZERO;
		BigDecimal despBrasil = !StringUtils.isEmpty(despBrasilCampo) ? new BigDecimal(despBrasilCampo.replace(',', '.')) : BigDecimal.ZERO;
		BigDecimal despOper = !StringUtils.isEmpty(despOperCampo) ? new BigDecimal(despOperCampo.replace(',', '.')) : BigDecimal.ZERO;
		BigDecimal lucroOper = BigDecimal.ZERO;

		// This stage builds on the local, unrounded lucroBruto rather than the stored LUC_BRUTO
		// text. When inputs carry more than two decimals, later totals can therefore differ from a
		// sum of the displayed values. With LUC_BRUTO 600.25, REC_AUFERIDAS 100, REC_OUTRAS_OPER
		// 50, DESP_BRASIL 30 and DESP_OPER 20, the result is 700.25.
		lucroOper = lucroBruto.add(recAuferidas).add(recOutrasOper).subtract(despBrasil).subtract(despOper);
		
		registro.getCampo("LUCRO_OPER").setValor(lucroOper.setScale(2, RoundingMode.HALF_EVEN).toPlainString().replace('.', ','));

		lucroOperCampo.getInformacao().setConteudo(registro.getCampo("LUCRO_OPER").getValor());
		
		JEditDecimalComSinalSwixml lucLiqAntIRCampo = (JEditDecimalComSinalSwixml) (Object) painelX350.obterCampoDaTela("LUC_LIQ_ANT_IR");

		String recPartColigadasCampo = registro.getCampo("REC_PARTIC").getValor();
		String recOutrasCampo = registro.getCampo("REC_OUTRAS").getValor();
		String despOutrasCampo = registro.getCampo("DESP_OUTRAS").getValor();

		BigDecimal recPartColigadas = !StringUtils.isEmpty(recPartColigadasCampo) ? new BigDecimal(recPartColigadasCampo.replace(',', '.')) : BigDecimal.ZERO;
		BigDecimal recOutras = !StringUtils.isEmpty(recOutrasCampo) ? new BigDecimal(recOutrasCampo.replace(',', '.')) : BigDecimal.ZERO;
		BigDecimal despOutras = !StringUtils.isEmpty(despOutrasCampo) ? new BigDecimal(despOutrasCampo.replace(',', '.')) : BigDecimal.ZERO;
		BigDecimal lucLiqAntIR = BigDecimal.ZERO;

		// Continuing the example, 700.25 plus REC_PARTIC 10 and REC_OUTRAS 5, minus DESP_OUTRAS
		// 15, stays at 700.25.
		lucLiqAntIR = lucroOper.add(recPartColigadas).add(recOutras).subtract(despOutras);
		
		registro.getCampo("LUC_LIQ_ANT_IR").setValor(lucLiqAntIR.setScale(2, RoundingMode.HALF_EVEN).toPlainString().replace('.', ','));
		
		lucLiqAntIRCampo.getInformacao().setConteudo(registro.getCampo("LUC_LIQ_ANT_IR").getValor());		
		
		
		JEditDecimalComSinalSwixml lucLiqCampo = (JEditDecimalComSinalSwixml) (Object) painelX350.obterCampoDaTela("LUC_LIQ");

		String impDevCampo = registro.getCampo("IMP_DEV").getValor();

		BigDecimal impDev = !StringUtils.isEmpty(impDevCampo) ? new BigDecimal(impDevCampo.replace(',', '.')) : BigDecimal.ZERO;		
		BigDecimal lucLiq = BigDecimal.ZERO;

		// The net figure is the pre-tax result minus IMP_DEV; 700.25 with IMP_DEV 200 is stored as
		// "500,25".
		lucLiq = lucLiqAntIR.subtract(impDev);
		
		registro.getCampo("LUC_LIQ").setValor(lucLiq.setScale(2, RoundingMode.HALF_EVEN).toPlainString().replace('.', ','));
		
		lucLiqCampo.getInformacao().setConteudo(registro.getCampo("LUC_LIQ").getValor());		
	
		// LUC_ARB_PER uses none of the cascade above. It is LUC_ARB_ANT_IMP minus IMP_DEV_ARB, so
		// its block can sit anywhere in the method without changing any result.
		JEditDecimalComSinalSwixml lucArbPerCampo = (JEditDecimalComSinalSwixml) (Object) painelX350.obterCampoDaTela("LUC_ARB_PER");

		String lucArbAntImpCampo = registro.getCampo("LUC_ARB_ANT_IMP").getValor();
		String impDevArbCampo = registro.getCampo("IMP_DEV_ARB").getValor();

		BigDecimal lucArbAntImp = !StringUtils.isEmpty(lucArbAntImpCampo) ? new BigDecimal(lucArbAntImpCampo.replace(',', '.')) : BigDecimal.ZERO;
		BigDecimal impDevArb = !StringUtils.isEmpty(impDevArbCampo) ? new BigDecimal(impDevArbCampo.replace(',', '.')) : BigDecimal.ZERO;
		BigDecimal lucArbPer = BigDecimal.ZERO;

		lucArbPer = lucArbAntImp.subtract(impDevArb);
		
		registro.getCampo("LUC_ARB_PER").setValor(lucArbPer.setScale(2, RoundingMode.HALF_EVEN).toPlainString().replace('.', ','));
		
		lucArbPerCampo.getInformacao().setConteudo(registro.getCampo("LUC_ARB_PER").getValor());		
		
	}

	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
	}

	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {
	}

	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
	}

	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
	}

	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	@Override
	public void setAtivo(boolean ativo) {
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
