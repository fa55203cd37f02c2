/*
 * Warns when record I030 has a fiscal year-end date within the period of record 0000 and the
 * database holds no J210 record, for bookkeeping indicators G, R, B or S read from record I010.
 * All three records come from the session. If I030 or 0000 is missing, or the date is empty or
 * outside the period, no warning is produced. It produces at most one warning, on the DT_EX_SOCIAL
 * field of I030.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraRegistroObrigatorioDtExSocial2001V3 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro registroI010 = (Registro) sessao.getObjetoNaSessao("RegistroI010");
		String indEsc = registroI010.getCampo("IND_ESC").getValor();
		// Unlike the variant keyed on the session's bookkeeping form, the indicator here comes
		// from the IND_ESC field of I010, and S is also accepted.
		if (!indEsc.equals("G") && !indEsc.equals("R") && !indEsc.equals("B") && !indEsc.equals("S"))
			return inconsistencias;
		
		Registro registroI030 = (Registro) sessao.getObjetoNaSessao("RegistroI030");
		if(registroI030 == null)
			return inconsistencias;
		String dtExSocial = registroI030.getCampo("DT_EX_SOCIAL").getValor();
		if (Campo.verificaVazio(dtExSocial))
			return inconsistencias;
		
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		if(registro0000 == null)
			return inconsistencias;
		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
		
		// Both bounds are inclusive: a date equal to DT_INI or DT_FIN counts as inside the period,
		// while a date one day after DT_FIN returns without checking J210.
		if(!UtilData.data1MaiorIgualData2(dtExSocial, dtIni0000) || !UtilData.data1MenorIgualData2(dtExSocial, dtFin0000)){
			return inconsistencias;
		}
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();		
		try {
			Long qtd = 0L;
			// Only J210 is counted here; J200 records do not satisfy this rule.
			qtd += registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("J210"));
			if(qtd == 0){
				inconsistencias.add(getInconsistencia(registroI030));
			}
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro){
		return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_REGISTRO_OBRIGATORIO_DT_EX_SOCIAL.name(), registro, registro.getCampo("DT_EX_SOCIAL"), null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
