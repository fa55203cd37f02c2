/*
 * Reads a month-and-year reference in MMYYYY form from the field and compares it with the month
 * and year UtilData extracts from DT_INI of the session record "Registro0000". The reference
 * passes when its year is earlier, or when the year is the same and the month is no later. A later
 * year, a later month in the same year, or an unparseable value yields
 * MSG_REGRA_MES_REF_MENOR_DT_INI_0000. Empty values pass.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraMesRefMenorDtIni0000 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String data = campo.getValor();
		if (!Campo.verificaVazio(data)) {
			try {
				Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
				String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
				// A value shorter than 6 characters and non-numeric text are both reported
				// through the catch below.
				int mesDataAValidar = Integer.parseInt(data.substring(0, 2));
				// Characters 2 to 5 give the year, and anything after the sixth character is
				// ignored, so "0320239" parses as month 3, year 2023.
				int anoDataAValidar = Integer.parseInt(data.substring(2, 6));
				int mesData0000 = UtilData.pegaMes(dtIni0000);
				int anoData0000 = UtilData.pegaAno(dtIni0000);
				boolean mesmoAno = anoData0000 == anoDataAValidar;
				// A later year falls through this empty branch to the error after the try block.
				// With DT_INI in month 5 of 2023: "062024" errors, "122022" passes, "052023"
				// passes and "062023" errors.
				if (anoDataAValidar > anoData0000) {
					// Erro
				} else if (!mesmoAno) {
					return new Sucesso();
				} else if (mesDataAValidar <= mesData0000) {
					return new Sucesso();
				}
			} catch (NumberFormatException | StringIndexOutOfBoundsException e) {
				e.printStackTrace();
				e.printStackTrace();
				String idMsg = MensagensValidador.MSG_REGRA_MES_REF_MENOR_DT_INI_0000
						.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg,
						registro, campo, null);
			}
			// Reached for a later year, or for a later month within the same year.
			String idMsg = MensagensValidador.MSG_REGRA_MES_REF_MENOR_DT_INI_0000
					.name();
			return FabricaInconsistencia.getSingleton().getErro(idMsg,
					registro, campo, null);
		}
		return new Sucesso();
	}
}
