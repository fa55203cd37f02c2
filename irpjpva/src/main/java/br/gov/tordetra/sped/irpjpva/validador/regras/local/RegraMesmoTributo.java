/*
 * Checks that an account and its counterpart account belong to the same tribute. When
 * COD_CTA_B_CTP is filled and differs from COD_CTA_B, validarRegistro queries the M010 record for
 * each code and compares their TRIBUTO values. A mismatch adds one inconsistency on COD_CTA_B_CTP
 * through getInconsistencia. When persistence, descriptor, session and occurrence control are all
 * set, getInconsistencia also builds a 9100 record before returning a warning.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

import java.util.ArrayList;
import java.util.List;

public class RegraMesmoTributo extends ValidadorAbstratoEcf implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Campo campo = registro.getCampo("COD_CTA_B_CTP");
		String codCtaBCtp = campo.getValor();
		// With no counterpart account there is nothing to compare, so the record yields an empty
		// list.
		if (Campo.verificaVazio(codCtaBCtp))
			return inconsistencias;

		String codCtaB = registro.getCampo("COD_CTA_B").getValor();
		// The comparison ignores case, so "abc" and "ABC" count as the same account and skip both
		// queries.
		if (codCtaB.equalsIgnoreCase(codCtaBCtp))
			return inconsistencias;

		try {
			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
			filtros.add(new FiltroCampoValorComparador("COD_CTA_B", codCtaB, EnumComparadores.IGUAL));
			Registro regM010 = persistencia.getRegistroDAO().selecionarRegistro(
					descritor.getMetadadosRegistro("M010"), filtros);

			String tributoCodCtaB = regM010.getCampo("TRIBUTO").getValor();

			// The filter list is reused, so it must be cleared so that the second query filters
			// only on the counterpart code.
			filtros.clear();
			filtros.add(new FiltroCampoValorComparador("COD_CTA_B", codCtaBCtp, EnumComparadores.IGUAL));
			regM010 = persistencia.getRegistroDAO().selecionarRegistro(
					descritor.getMetadadosRegistro("M010"), filtros);

			String tributoCodCtaBCtp = regM010.getCampo("TRIBUTO").getValor();

			if (!tributoCodCtaB.equals(tributoCodCtaBCtp)) {
				String idMsg = MensagensValidador.MSG_MESMO_TRIBUTO.name();

				inconsistencias.add(getInconsistencia(idMsg, registro, campo, null));
			}

		} catch (Exception e) {
			// Any failure in the lookups or the comparison is printed, and the list is returned
			// without an inconsistency for this record.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	protected Inconsistencia getInconsistencia(String idMsg, Registro registro, Campo campo, String valorEsperado) {
		// The 9100 record is built only when all four dependencies are present; otherwise only the
		// returned warning is produced.
		if (persistencia != null && descritor != null && sessao != null && controleOcorrencia != null) {
			try {
				// The parent of the validated record is read by id, and its PER_APUR supplies the
				// period for the 9100 record.
				Registro regM030 = persistencia.getRegistroDAO().selecionarRegistro(
						registro.getMetadadosRegistro().getMetadadosRegistroPai(), registro.getIdPai());
				Registro9100Builder builder = new Registro9100Builder(descritor, registro);
				builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_MESMO_TRIBUTO")
						.addPeriodoApuracao(regM030.getCampo("PER_APUR").getValor())
						.build(sessao, controleOcorrencia);
			} catch (ExcecaoRegistroCorrompido e) {
				e.printStackTrace();
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}
		}
		// A warning is returned whether or not the 9100 build succeeded; valorEsperado is not
		// used.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
}
