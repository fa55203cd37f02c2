/*
 * Warns when the fiscal year-end date in record I030 is filled but the database holds neither J200
 * nor J210 records, for bookkeeping forms coded G, R or B. The form and the I030 record both come
 * from the session, so the rule relies on earlier processing having stored them, while the J
 * record counts come from the database. It produces at most one warning, on the DT_EX_SOCIAL field
 * of I030.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraRegistroObrigatorioDtExSocial extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		
		String indEsc = forma.getCodigo();
		// Any other form code ends the rule with no warnings.
		if (!indEsc.equals("G") && !indEsc.equals("R") && !indEsc.equals("B"))
			return inconsistencias;
		
		Registro registroI030 = (Registro) sessao.getObjetoNaSessao("RegistroI030");
		// Without a cached I030 there is no date to test, so nothing is reported.
		if (registroI030 == null)
			return inconsistencias;
		String dtExSocial = registroI030.getCampo("DT_EX_SOCIAL").getValor();
		if (Campo.verificaVazio(dtExSocial))
			return inconsistencias;
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();		
		try {
			Long qtd = 0L;
			// Both counts are summed: 0 J200 and 3 J210 give 3 and no warning, so only 0 + 0
			// triggers it.
			qtd += registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("J200"));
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
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_DT_EX_SOCIAL.name();
		Campo campo = registro.getCampo("DT_EX_SOCIAL");
		// This is issued as a warning, not as an error.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
