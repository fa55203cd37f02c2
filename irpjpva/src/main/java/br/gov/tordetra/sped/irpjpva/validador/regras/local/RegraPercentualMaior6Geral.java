/*
 * Warns when the FINAM and FINOR incentive percentages of a record add up to more than 6. The
 * check runs only when both are filled. When the warning is built and the persistence, descriptor,
 * session and occurrence-control members are all set, it also records an entry through
 * Registro9100Builder, using the period from the parent record. The method then returns a warning
 * inconsistency either way.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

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

public class RegraPercentualMaior6Geral extends ValidadorAbstratoEcf implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String valorFinam = registro.getCampo("PER_INCEN_FINAM").getValor();
		String valorFinor = registro.getCampo("PER_INCEN_FINOR").getValor();
		if (!Campo.verificaVazio(valorFinam) && !Campo.verificaVazio(valorFinor)) {
			// The decimal comma is turned into a dot so that BigDecimal can parse the value. For
			// example, "3,5" and "2,6" give 6.1, which is greater than 6 and raises the warning. A
			// total of exactly 6 does not.
			BigDecimal percFinam = new BigDecimal(valorFinam.replace(",", "."));
			BigDecimal percFinor = new BigDecimal(valorFinor.replace(",", "."));
			BigDecimal percTotal = percFinor.add(percFinam);
			if (percTotal.compareTo(new BigDecimal(6)) > 0) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PERCENTUAL_MAIOR_6_GERAL.name();
		Campo campo = registro.getCampo("PER_INCEN_FINAM");
		
		try {
			// The 9100 entry is built only when all four collaborators are present. Otherwise just
			// the warning is returned.
			if (persistencia != null && descritor != null && sessao != null && controleOcorrencia != null) {
				// The parent record is read by the parent metadata and the record's parent id, to
				// supply PER_APUR as the period.
				Registro regM030 = persistencia.getRegistroDAO().selecionarRegistro(registro.getMetadadosRegistro().getMetadadosRegistroPai(), registro.getIdPai());
				Registro9100Builder builder = new Registro9100Builder(descritor, registro);
				builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_PERCENTUAL_MAIOR_6")
						.addPeriodoApuracao(regM030.getCampo("PER_APUR").getValor())
						.build(sessao, controleOcorrencia);
			}
		} catch (ExcecaoRegistroCorrompido | NumberFormatException | ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		// The result is an advertencia (warning) anchored on PER_INCEN_FINAM, not an error.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

}
