/*
 * Flags an analytic account (IND_CTA "A") with COD_NAT 01, 02 or 03 whose NIVEL is below 4. The
 * check runs only when the session's bookkeeping form code is G, R, B or S. Subclasses set the
 * severity by implementing the abstract four-argument getInconsistencia, which the public
 * one-argument version calls with the NIVEL field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RegraValidaNivelContasAbstrata extends RegraRegistro {

	public RegraValidaNivelContasAbstrata() {
		super();
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The EnumFormaEscrituracao must already be in the session; a null there makes getCodigo
		// throw.
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();		
		if (Campo.verificaVazio(indEsc))
			return inconsistencias;
		// matches requires the whole code to be one of the four letters, so a value such as "GR"
		// is skipped.
		if (!indEsc.matches("G|R|B|S"))
			return inconsistencias;
		String indCta = registro.getCampo("IND_CTA").getValor();
		String codNat = registro.getCampo("COD_NAT").getValor();
		String nivel = registro.getCampo("NIVEL").getValor();
		if (Campo.verificaVazio(indCta) || Campo.verificaVazio(codNat) || Campo.verificaVazio(nivel))
			return inconsistencias;
		boolean isNivelMenorQueQuatro = false;
		try {
			// NIVEL "3" gives 3 < 4 and is flagged, while "4" is not; a non-numeric level counts
			// as not below four and never raises this inconsistency.
			Integer valorInteiroNivel = Integer.parseInt(nivel);
			isNivelMenorQueQuatro = (valorInteiroNivel < 4) ;
		} catch (NumberFormatException e) {
			isNivelMenorQueQuatro = false;
		}
		if (indCta.equals("A") && codNat.matches("01|02|03") && isNivelMenorQueQuatro)
			inconsistencias.add(getInconsistencia(registro));
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_NIVEL_CONTAS.name();
		Campo campo = registro.getCampo("NIVEL");
		return getInconsistencia(idMsg, registro, campo, null);
	}

	protected abstract Inconsistencia getInconsistencia(String idMsg, Registro registro, Campo campo, Object object);

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
