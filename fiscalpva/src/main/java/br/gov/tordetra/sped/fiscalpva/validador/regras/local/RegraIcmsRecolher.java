/*
 * validarRegistro and gerarRegistro share pesquisarInconsistencias, selected by a mode flag. parse
 * keeps the three values as raw strings, and converte turns them into numbers only after all three
 * are found filled. The difference is kept in valorCalculado so that getInconsistencia can put it
 * in the message. In GERAR mode a mismatch is corrected by writing the value through the
 * persistence DAO.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/*
 * Compara o valor total do imposto a recolher com o saldo apurado-deduções informadas
 */
public class RegraIcmsRecolher extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {

	private String campoVlIcmsRecolher = "VL_ICMS_RECOLHER";
	private String campoVlSldApurado = "VL_SLD_APURADO";
	private String campoVlTotDed = "VL_TOT_DED";
	private BigDecimal valorCalculado;
	private String vlIcmsRecolher;
	private String vlSldApurado;
	private String vlTotDed;
	private List<Inconsistencia> _inconsistencias;
	private String campoCorrespondente = "VL_ICMS_RECOLHER";
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		// A new list on each call keeps earlier records' errors out of this result.
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			this.pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return  _inconsistencias;
	}
	
	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		parse(registro);
		// If any of the three fields is empty, the record is neither reported nor rewritten.
		if (!Campo.verificaVazio(vlIcmsRecolher) &&
				!Campo.verificaVazio(vlSldApurado) && 
				!Campo.verificaVazio(vlTotDed)) {
			valorCalculado = converte(vlSldApurado).subtract(converte(vlTotDed));
			boolean temInconsistencia = false;
			// A non-negative difference must equal VL_ICMS_RECOLHER exactly. A negative one
			// requires VL_ICMS_RECOLHER to be zero. Example: apurado 80,00 minus deduções 100,00
			// gives -20,00, so 0 passes and 5,00 fails.
			if (valorCalculado.compareTo(BigDecimal.ZERO) >= 0) {
				if (valorCalculado.compareTo(converte(vlIcmsRecolher)) != 0 ) {
					temInconsistencia = true;
				}	
			} else if (converte(vlIcmsRecolher).compareTo(BigDecimal.ZERO) != 0) {
					temInconsistencia = true;
			} 
			if (temInconsistencia) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					_inconsistencias.add(this.getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// Only generation raises a negative result to zero, so -20,00 is stored as 0.
					// The validation message shows the unclamped difference.
					if (valorCalculado.compareTo(BigDecimal.ZERO) < 0)
						valorCalculado = BigDecimal.ZERO;
					persistencia.getRegistroDAO().atualizarCampo(registro, campoCorrespondente,  UtilString.converteBigDecimalToString(this.valorCalculado));
				}
			}
		}
	}

	private void parse(Registro registro) {
		vlIcmsRecolher = registro.getCampo(campoVlIcmsRecolher).getValor();
		vlSldApurado = registro.getCampo(campoVlSldApurado).getValor();
		vlTotDed = registro.getCampo(campoVlTotDed).getValor();
	}
	
	/**
	 * Returns zero for an empty string; a comma becomes a dot, so "1.234,5" would not parse.
	 */
	private BigDecimal converte(String campo) {
		if(!Campo.verificaVazio(campo)) {
			return new BigDecimal(campo.replace(",", "."));
		}
		return BigDecimal.ZERO;
	}


	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ICMS_RECOLHER.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,  UtilString.converteBigDecimalToString(this.valorCalculado));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Extra fields named alongside VL_ICMS_RECOLHER in the message.
		String[] outrosCampos = {"VL_SLD_APURADO", "VL_TOT_DED"};
		return outrosCampos;
	}

	@Override
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		this.pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
	}
}
