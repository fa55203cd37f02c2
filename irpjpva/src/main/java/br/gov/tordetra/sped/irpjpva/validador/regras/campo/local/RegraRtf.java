/*
 * Treats the validated field's value as a file path and scans the file line by line. It rejects
 * the file if any line ends with "}|Y800FIM|" or is exactly "|Y800FIM|". A file that cannot be
 * opened or read yields the same MSG_ERRO_RTF_TAG_FIM error, so the caller cannot tell a failed
 * read from a found marker.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class RegraRtf extends ValidadorAbstrato implements
		IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String caminhoArquivo = campo.getValor();

		// try-with-resources closes the file stream on every exit, including the early return from
		// inside the loop. The reader decodes with the platform default charset.
		try (FileInputStream fstream = new FileInputStream(caminhoArquivo);) {
			
			BufferedReader leitor = new BufferedReader(new InputStreamReader(
					fstream));
			
			String strLine;

			while ((strLine = leitor.readLine()) != null) {

				if (strLine.endsWith("}|Y800FIM|") || strLine.equals("|Y800FIM|")) {
					return getInconsistencia(campo, registro);
				}
				
			}

		} catch (IOException e) {
			return getInconsistencia(campo, registro);
		}

		return new Sucesso();
	}

	protected Resultado getInconsistencia(Campo campo, Registro registro) {
		String idMsg = "MSG_ERRO_RTF_TAG_FIM";

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}
}
