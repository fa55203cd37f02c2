/*
 * Checks COD_INSCR with a validator chosen by COD_ENT_REF. Codes 01, 02 and 03 map to a class-name
 * suffix, the class is created through the inherited fabricaObjetos factory, and its validar
 * result decides whether one warning is added. getInconsistencia picks the message for the same
 * code, so both methods must keep the same code list.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaInscricao extends RegraRegistro {

	private static final String COD_INSCR = "COD_INSCR";
	private static final String PCT_VALIDADORES_CONTEUDO = "br.gov.tordetra.vepxml.validador.regras.campo";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The getCampo results are dereferenced directly, so both fields must exist in the record
		// or a NullPointerException escapes.
		String codInscr = registro.getCampo(COD_INSCR).getValor();
		String codEntRef = registro.getCampo("COD_ENT_REF").getValor();
		if (Campo.verificaVazio(codEntRef) || Campo.verificaVazio(codInscr))
			return inconsistencias;
		String sufixoClasseEntidade = null;
		if (codEntRef.equals("01")) {
			sufixoClasseEntidade = "Bacen";
		} else if (codEntRef.equals("02")) {
			sufixoClasseEntidade = "Susep";
		} else if (codEntRef.equals("03")) {
			sufixoClasseEntidade = "Cvm";
		} else {
			return inconsistencias;
		}
		// For example, code "02" yields the package name followed by ".RegraValidaIdSusep".
		String className = PCT_VALIDADORES_CONTEUDO + ".RegraValidaId" + sufixoClasseEntidade;
		IValidadorCampoConteudo validador = null;
		try {
			validador =	(IValidadorCampoConteudo) fabricaObjetos.getInstancia(className);
		} catch (Exception e) {
			return inconsistencias;
		}
		Resultado resultado = validador.validar(registro.getCampo(COD_INSCR), registro);
		// Any result that is not a Sucesso instance counts as an invalid registration.
		if (resultado instanceof Sucesso) 
			return inconsistencias;
		inconsistencias.add(getInconsistencia(registro, codEntRef));
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro, String codEntRef) {
		// For a code outside 01 to 03, idMsg stays null; validarRegistro returns before calling
		// this with such a code.
		String idMsg = null;
		if (codEntRef.equals("01"))
			idMsg = MensagensValidador.MSG_VALIDA_ID_BACEN.name();
		else if (codEntRef.equals("02"))
			idMsg = MensagensValidador.MSG_VALIDA_ID_SUSEP.name();
		else if (codEntRef.equals("03"))
			idMsg = MensagensValidador.MSG_VALIDA_ID_CVM.name();
		Campo campo = registro.getCampo(COD_INSCR);
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
