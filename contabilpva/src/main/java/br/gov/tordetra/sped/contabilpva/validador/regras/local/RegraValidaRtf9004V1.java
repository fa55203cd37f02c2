/*
 * Treats the file in ARQ_RTF as Base64 text. Each line is MIME-decoded, the first decoded line
 * must start with "{\rtf", and all decoded bytes are written to a temporary file. That file's
 * length is then checked against 31457280 bytes. The skip condition on signers and edition state
 * is the same as in the plain RTF rule. getInconsistencia takes the message id, so one method
 * serves both format and size errors.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class RegraValidaRtf9004V1 extends RegraRegistro implements IValidadorEstruturaDoRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Escrituracao escrituracao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
		if (escrituracao != null &&
			(!escrituracao.getAssinantes().isEmpty() ||
			(escrituracao.getEstado() != null && escrituracao.getEstado().getCodigo() != EnumEstadoEscrituracao.EM_EDICAO.getCodigo()))) {
			return inconsistencias;
		}
		String caminho = registro.getCampo("ARQ_RTF").getValor();
		try {
			// The temporary file only measures the decoded size; deleteOnExit removes it when the
			// JVM exits, not when this method returns.
			File arquivo =  File.createTempFile( "tempSpedEcf", ".rtf" );
			arquivo.deleteOnExit();
			File src = new File(caminho);
			FileReader fr = new FileReader(src);
			BufferedReader br1 = new BufferedReader(fr);
			boolean primeiraLinha = true;
			String linha = "";
			try (FileOutputStream outputStream = new FileOutputStream(arquivo)) {
				while((linha = br1.readLine()) != null ){
					// A raw line that already starts with "{\rtf" is reported with the size
					// message, and the line is still passed to the decoder.
					if (linha.toLowerCase().startsWith("{\\rtf")) {
						inconsistencias.add(getInconsistencia(registro, caminho,
								MensagensValidador.MSG_VALIDA_TAMANHO_RTF.name()));
					}
					// The MIME decoder is used so that line separators inside the Base64 text do
					// not break decoding.
					byte[] byteArray = Base64.getMimeDecoder().decode(linha);
					linha = new String(byteArray);
					if (primeiraLinha) {
						// Only the first decoded line is tested; on failure the method returns at
						// once with the format error.
						if (linha == null || !linha.toLowerCase().startsWith("{\\rtf")) {
							inconsistencias.add(getInconsistencia(registro, caminho,
									MensagensValidador.MSG_VALIDA_RTF.name()));
							return inconsistencias;
						}
						primeiraLinha = false;
					}
					outputStream.write(byteArray);
				} 
				outputStream.close();
			}
			br1.close();
			// The size is measured on decoded bytes: 41943040 Base64 characters decode to exactly
			// 31457280 bytes, which passes because the test is strictly greater.
			if (arquivo.length() > 31457280) {
				inconsistencias.add(getInconsistencia(registro, caminho, MensagensValidador.MSG_VALIDA_TAMANHO_RTF.name()));
			}
		}catch (Exception e){
			inconsistencias.add(getInconsistencia(registro, caminho, MensagensValidador.MSG_VALIDA_RTF.name()));
		}
		return inconsistencias;
	}

	/**
	 * The path is passed as the message argument, and the error is always attached to the ARQ_RTF
	 * field.
	 */
	public Inconsistencia getInconsistencia(Registro registro, String caminho, String idMsg) {
		Campo campo = registro.getCampo("ARQ_RTF");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(caminho));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}



	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
