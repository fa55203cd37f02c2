/*
 * Checks a record's BASE_CALC against its three incentive percentage fields and returns one
 * warning when the base is missing or zero while any percentage is positive. validarRegistro reads
 * the four fields and makes the decision. getInconsistencia builds the warning. When the inherited
 * persistence, descriptor, session and occurrence control are all present, it also writes a 9100
 * entry that carries the parent record's PER_APUR.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * DESCRIÇÃO
 * 
 * BASE_CALC deve ser informado e diferente de zero no caso de %FINOR, %FINAM ou %FUNRES ser maior que zero.
 **/
public class RegraBaseCalcZero extends ValidadorAbstratoEcf implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String valorBaseCalc = registro.getCampo("BASE_CALC").getValor();
		String percFinor = registro.getCampo("PER_INCEN_FINOR").getValor();
		String percFinam = registro.getCampo("PER_INCEN_FINAM").getValor();
		String percFunres = registro.getCampo("PER_INCEN_FUNRES").getValor();
		
		// Zero is tested with compareTo, so "0", "0,00" and "0.0" all count as zero. Each
		// percentage is converted only when it is filled, because the && stops first. For example,
		// BASE_CALC "0,00" with PER_INCEN_FINAM "10" gives one warning, while percentages that are
		// all empty, zero or negative give none.
		if (
				(Campo.verificaVazio(valorBaseCalc) || 
						UtilString.converteToBigDecimal(valorBaseCalc).compareTo(BigDecimal.ZERO) == 0) && 
				( 
						( !Campo.verificaVazio(percFinor) && 
								UtilString.converteToBigDecimal(percFinor).compareTo(BigDecimal.ZERO) > 0 ) || 
						( !Campo.verificaVazio(percFinam) && 
								UtilString.converteToBigDecimal(percFinam).compareTo(BigDecimal.ZERO) > 0 ) ||
						( !Campo.verificaVazio(percFunres) && 
								UtilString.converteToBigDecimal(percFunres).compareTo(BigDecimal.ZERO) > 0 )
				)
		) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	/**
	 * Insere informação de inconsistência
	 * @param registro
	 * @return advertência para o campo BASE_CALC
	 */
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_BASE_CALC_ZERO.name();
		Campo campo = registro.getCampo("BASE_CALC");

		try {
			// The 9100 entry is written only when all four inherited collaborators are set;
			// otherwise only the returned warning is produced.
			if (this.persistencia != null && this.descritor != null && this.sessao != null && this.controleOcorrencia != null) {
				Registro regN030 = this.persistencia.getRegistroDAO().selecionarRegistro( 
						registro.getMetadadosRegistro().getMetadadosRegistroPai(), registro.getIdPai());

				Registro9100Builder builder = new Registro9100Builder(this.descritor, registro);
				builder
					.addCampo(campo)
					.addMensagemRegra(idMsg, null)
					.addNomeRegra("REGRA_BASE_CALC_ZERO")
					.addPeriodoApuracao(regN030.getCampo("PER_APUR").getValor())
					.build(this.sessao, this.controleOcorrencia);
			}
		} catch (ExcecaoRegistroCorrompido | NumberFormatException
				| ExcecaoAcessoPersistencia e) {
			// A failed parent lookup or build is only printed, so the warning below is still
			// returned.
			e.printStackTrace();
		}
		
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
}
