/*
 * Checks that a referential account code (COD_CTA_REF) exists in the referential-plan table chosen
 * by COD_PLAN_REF and is valid for the period, adding an inconsistency otherwise. validarRegistro
 * reads both codes, selects the plan's table through obterTabela and setDaoEspecifico, and looks
 * the code up. It calls verificarValidade only when the lookup finds the code. obterCodPlanRef,
 * obterTabela, verificarValidade and getInconsistencia are overridable hooks, so subclasses can
 * change where the plan code comes from, which table is used, and how validity and severity are
 * decided.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelasContasReferenciais7001V1;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelasContasReferenciaisAbstract;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

public class RegraCodCtaPadInvalido7001V1 extends RegraRegistro {

	/**
	 * Created lazily by obterTabela and reused for every record this rule instance validates.
	 */
	private TabelasContasReferenciais7001V1 tabRef;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String valor = obterCodPlanRef(registro);
		String codCtaRef = registro.getCampo("COD_CTA_REF").getValor().trim();
		
		// Se algum estiver vazio, nao valida
		if (Campo.verificaVazio(valor) || Campo.verificaVazio(codCtaRef)) {
			return inconsistencias;
		}
		try {
			// A non-numeric plan code throws here and is only logged, so the record gets no
			// inconsistency.
			Integer codPlanRef = Integer.valueOf(valor);
			// Valores validos
			if (codPlanRef > 9 || codPlanRef < 1) {
				return inconsistencias;
			}
			TabelasContasReferenciaisAbstract ds = obterTabela();
			// Must come before pesquisaItem, because it points the shared table at the chosen plan
			// so the lookup searches that plan's accounts.
			ds.setDaoEspecifico(codPlanRef);
			IItemDataSourceComValidade item = ds.pesquisaItem(codCtaRef, null);
			if(item == null){
				inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_NAO_EXISTE_COD_CTA_PAD.name(), codPlanRef.toString()));
			} else if(verificarValidade(codCtaRef, ds)){
				inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_VALIDADE_COD_CTA_PAD.name(), codPlanRef.toString()));
			}
		} catch (ExcecaoAcessoPersistencia | NumberFormatException | ExcecaoLeituraTabelaExterna e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	/**
	 * Returns true when the code is valid neither on 31/12 of the DT_FIN year of record 0000 nor
	 * on 31/12 of the year before; for DT_FIN 31122020 it tests 31/12/2020 and 31/12/2019.
	 */
	protected boolean verificarValidade(String codCtaRef, TabelasContasReferenciaisAbstract ds){	
		Registro registro0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
		Integer ano = UtilDataInfra.pegaAno(registro0000.getCampo("DT_FIN").getValor());
		Date dtFin = converteData(ano);
		Date dtFinSit = converteData(ano - 1);
		return !ds.existeVerificandoDataValida(codCtaRef, new java.sql.Date(dtFin.getTime())) && !ds.existeVerificandoDataValida(codCtaRef, new java.sql.Date(dtFinSit.getTime()));
	}
	

	
	protected TabelasContasReferenciais7001V1 obterTabela() {
		if (tabRef == null) {
			tabRef = (TabelasContasReferenciais7001V1) fabricaObjetos.getInstancia(TabelasContasReferenciais7001V1.class);
		}
		return tabRef;
		
	}

	protected String obterCodPlanRef(Registro registro) {
		return registro.getCampo("COD_PLAN_REF").getValor().trim();
	}

	private Date converteData(Integer ano) {
		// Years before 2014 are raised to 2014, so for a DT_FIN in 2014 both checked dates become
		// 31/12/2014.
		ano = ano < 2014 ? 2014 : ano;
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTimeInMillis(UtilData.converterDataSped2Date("3112" + ano).getTime());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTime();
	}
	
	public Inconsistencia getInconsistencia(Registro registro, String idMsg, String codEntRef) {
		Campo campo = registro.getCampo("COD_CTA_REF");
		Inconsistencia inc = null;
		// Exactly "30" yields an error; any other value yields a warning, always attached to
		// COD_CTA_REF.
		if (!codEntRef.equals("30")) {
			inc = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		}else{
			inc = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return inc;
	}
	@Override
	public String[] getOutrosCamposMsg() {
		return new String[0];

	}
}
