package br.gov.tordetra.sped.piscofinspva.validador.fachada;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;

/** Ponto de entrada da importação e da validação de escriturações da EFD-Contribuições. */
public final class FachadaValidador {

	private FachadaValidador() {
	}

	/** Lê o arquivo para um banco novo, validando ao ler. */
	public static ResultadoValidacao importarArquivo(ILeitorEscrituracao leitorEscrituracao, Escrituracao escrituracao,
			IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {
		throw new UnsupportedOperationException("TODO");
	}

	/** Importa a escrituração de uma cópia de segurança. */
	public static ResultadoValidacao importarEscrituracao(ILeitorEscrituracao leitorEscrituracao, Escrituracao escrituracao,
			IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {
		throw new UnsupportedOperationException("TODO");
	}

	/** Valida a escrituração guardada no seu banco; a sessão do resultado leva os ValidacaoMetadadosV1. */
	public static ResultadoValidacao validarEscrituracao(Escrituracao escrituracao, IMostrarProgresso mostrarProgresso,
			int maximoErros, int maximoAdvertencias)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado, ExcecaoVEP, ExcecaoMaximoInconsistenciasUltrapassado {
		throw new UnsupportedOperationException("TODO");
	}
}
