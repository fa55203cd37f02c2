/*
 * Reports at most one error, on the I030 record's DT_EX_SOCIAL field, when the first field of the
 * REGRA_ENCERRAMENTO_EXERCICIO query's first row is the text 0. validarRegistro reads I010 and
 * 0000 from the session and I030 through UtilRegistro. It returns an empty list early unless
 * IND_ESC is G, R, B or S, I030 exists with a non-empty DT_EX_SOCIAL, 0000 is present, and
 * DT_EX_SOCIAL lies between the 0000 DT_INI and DT_FIN, both ends included. The session must hold
 * RegistroI010, which is read without a null check; a missing Registro0000 only ends the check.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraEncerramentoExercicio extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		Registro registroI010 = (Registro) sessao.getObjetoNaSessao("RegistroI010");
		//verifica se o campo IND_ESC tem valor G, R, B ou S
		String indEsc = registroI010.getCampo("IND_ESC").getValor();
		// String.matches must match the whole value, so only the single letters G, R, B or S pass;
		// a value such as "GR" or an empty value returns no errors.
		if(!indEsc.matches("G|R|B|S")) {
			return inconsistencias;
		}
		Registro registroI030 = null;
		try {
			// A failed lookup is logged and leaves registroI030 null, which the next check turns
			// into an empty result.
			registroI030 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "I030");
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
			LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
		}
		if (registroI030 == null) {
			return inconsistencias;
		}
		
		String dtExSocial = registroI030.getCampo("DT_EX_SOCIAL").getValor();
		
		if(Campo.verificaVazio(dtExSocial)) {
			return inconsistencias;
		}
		
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		
		if(registro0000 == null) {
			return inconsistencias;
		}
		
		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();

		//so valida se DT_EX_SOCIAL estiver entre DT_INI e DT_FIN do registro 0000
		if(!(UtilData.data1MaiorIgualData2(dtExSocial, dtIni0000) && UtilData.data1MenorIgualData2(dtExSocial, dtFin0000))) {
			return inconsistencias;
		}
		
		
		List<ParametroCampoValor> parametros = new ArrayList<>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {	 
			IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_ENCERRAMENTO_EXERCICIO.toString(), parametros);
			
			// Only the first row is read and only its first field's text is compared; the error is
			// placed on the I030 record, not on this row.
			Registro registro = (Registro) registros.next();
			
			if(registro.getCampo(0).getValor().equals("0")) {
				inconsistencias.add(this.getInconsistencia(registroI030));
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		return inconsistencias;
	}
	
		
	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_ENCERRAMENTO_EXERCICIO.name();
		Campo campo = registro.getCampo("DT_EX_SOCIAL");

		Inconsistencia inc = FabricaInconsistencia.getSingleton().getErro( idMsg, registro, campo, null );
		return inc;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
