/*
 * Reports a required-field error on OPT_EXT_RTT when that field is empty, FORMA_TRIB is filled and
 * is neither "8" nor "9", and SIT_ESPECIAL in record 0000 is not "1". Record 0000 is read from the
 * session under the key "Registro0000". If it is not there, it is fetched through the persistence
 * DAO. validarRegistro does the check, and validar adapts it to the field-structure interface by
 * returning the first inconsistency found or a Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraOptExtRttObrigatorio extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura {

	/**
	 * Field names looked up on the validated record. SIT_ESPECIAL is read from record 0000
	 * instead.
	 */
	private static final String campoOptExtRtt = "OPT_EXT_RTT";
	private static final String campoFormaTrib = "FORMA_TRIB";
	private static final String campoSitEspecial = "SIT_ESPECIAL";
	
	/**
	 * Builds the MSG_CAMPO_OBRIGATORIO error anchored on the OPT_EXT_RTT field of the given
	 * record.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
		Campo campo = registro.getCampo(campoOptExtRtt);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		try {
			List<Inconsistencia> inconsistencias = validarRegistro(registro);
			// At most one inconsistency is produced, so returning the first loses nothing.
			if (inconsistencias.size() > 0) {
				return inconsistencias.get(0);
			}
		} catch (ExcecaoValidacao e) {
			// A failing validation is only printed, and control falls through to report Sucesso.
			e.printStackTrace();
		}
		return new Sucesso();
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String valorOptExtRtt = registro.getCampo(campoOptExtRtt).getValor();
		String valorFormaTrib = registro.getCampo(campoFormaTrib).getValor();
		
		// An empty FORMA_TRIB ends the check with no inconsistency, whatever OPT_EXT_RTT holds.
		if(Campo.verificaVazio(valorFormaTrib)) {
			return inconsistencias;
		}
		
		// The conditions short-circuit from left to right, so record 0000 is only looked up when
		// OPT_EXT_RTT is empty and FORMA_TRIB is not "8"/"9". For example, with FORMA_TRIB "1",
		// empty OPT_EXT_RTT and SIT_ESPECIAL "0" one error is added; with SIT_ESPECIAL "1" none
		// is.
		if(Campo.verificaVazio(valorOptExtRtt) && isFormaTribDiferente8e9(valorFormaTrib) && isSitEspecialDiferente1()) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private Registro getRegistro0000() {
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// sem o registro 0000 na sessão, busca-o na persistência
		if (reg0000 == null) {
			try {
				reg0000 = persistencia.getRegistroDAO().selecionarRegistro(
						descritor.getMetadadosRegistro("0000"), new ArrayList<>());
			} catch (Exception e) {
				// If the persistence lookup throws, the exception is printed and reg0000 is
				// returned as it stands.
				e.printStackTrace();
			}
		}
		return reg0000;
	}

	private boolean isFormaTribDiferente8e9(String valorFormaTrib) {
		return !"8".equals(valorFormaTrib) && !"9".equals(valorFormaTrib);
	}
	
	/**
	 * The comparison is written as "1".equals(...), so a null SIT_ESPECIAL counts as different
	 * from "1".
	 */
	private boolean isSitEspecialDiferente1() {
		Registro reg0000 = getRegistro0000();
		String valorSitEspecial = reg0000.getCampo(campoSitEspecial).getValor();
		return !"1".equals(valorSitEspecial);
	}
}
