package br.gov.tordetra.assinatura.validador;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.assinatura.entidade.ValidacaoAssinatura;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.excecao.ExcecaoNaoChecadaAssinatura;
import br.gov.tordetra.assinatura.fachada.FachadaAssinatura;
import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;

/** A validação comum às assinaturas LRTT e OIE dum arquivo. */
final class ValidacaoArquivo {

	private ValidacaoArquivo() {
	}

	/**
	 * As assinaturas do arquivo cuja marca começa com "tag" (e, se "exclui" não é null, não começa com
	 * ele), validadas: a assinatura CMS, o certificado (e-CPF/e-CNPJ) e, se "calcularHash", o hash do
	 * conteúdo antes da primeira delas.
	 *
	 * @throws ExcecaoNaoChecadaAssinatura o arquivo ou seus blocos de assinatura são ilegíveis
	 */
	static List<ValidacaoAssinatura> validar(String caminhoArquivo, String tag, String exclui, boolean calcularHash) {
		List<ValidacaoAssinatura> validacoes = new ArrayList<>();
		try (FileInputStream in = new FileInputStream(caminhoArquivo); FileChannel canal = in.getChannel()) {
			List<Assinatura> assinaturas = new ArrayList<>();
			// "tag" selects and "exclui" removes. For example, with "SBRCAAEPDR" and
			// "SBRCAAEPDR-", "SBRCAAEPDR01203" is kept and "SBRCAAEPDR-OIE" is dropped.
			for (Assinatura a : FachadaAssinatura.getAssinaturasDoArquivo(canal, new NullMostrarProgresso(), 0, tag)) {
				if (exclui == null || !a.getTag().startsWith(exclui)) {
					assinaturas.add(a);
				}
			}
			// Without signatures the hash is never computed.
			if (assinaturas.isEmpty()) {
				return validacoes;
			}
			Assinatura primeira = assinaturas.get(0);
			List<IValidadorAssinatura> validadores = new ArrayList<>();
			// The certificate check runs before the hash check, so its message wins when both
			// fail.
			validadores.add(new ValidadorAssinaturaCertificadoPessoaFisicaouJuridica());
			byte[] hash = null;
			if (calcularHash) {
				// The content ends where the first selected block's tag begins. For example, with
				// a CMS at 1015 and a 15-character tag, the first 1000 bytes are hashed.
				hash = FachadaAssinatura.getHashDoArquivo(canal, new NullMostrarProgresso(),
						primeira.getPosicaoInicio() - primeira.getTag().length());
				validadores.add(new ValidadorAssinaturaValidarHash());
			}
			for (ResultadoValidacaoAssinatura r : FachadaAssinatura.validarAssinaturasDoArquivo(new NullMostrarProgresso(),
					assinaturas, validadores, hash)) {
				validacoes.add(new ValidacaoAssinatura(r.getAssinatura(), r.isAssinaturaValida(), r.getDescricaoErro(),
						r.getMensagemOriginal()));
			}
		} catch (IOException | ExcecaoAssinatura e) {
			// Both read and parse failures surface unchecked, prefixed with the invalid-signature
			// message.
			throw new ExcecaoNaoChecadaAssinatura(MensagemAssinatura.MSG_ASSINATURA_INVALIDA.getMensagem() + " " + e.getMessage(), e);
		}
		return validacoes;
	}
}
