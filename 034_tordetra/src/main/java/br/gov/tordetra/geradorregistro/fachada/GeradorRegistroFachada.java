package br.gov.tordetra.geradorregistro.fachada;

import br.gov.tordetra.geradorregistro.excecao.ExcecaoGeradorRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Geração automática de registros da EFD ICMS/IPI: os analíticos (C190, C590...) a partir dos itens
 * dos documentos e os de apuração (E110...) a partir dos analíticos.
 */
public final class GeradorRegistroFachada {

	private GeradorRegistroFachada() {
	}

	/** Refaz os registros analíticos do documento dado a partir dos seus itens. */
	public static void geraUnicoRegistroAnalitico(Registro registroDocumento, FabricaObjetosVep fabricaObjetos)
			throws ExcecaoGeradorRegistro, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Refaz os registros analíticos de todos os documentos da escrituração. */
	public static void geraTodosRegistrosAnaliticos(FabricaObjetosVep fabricaObjetos)
			throws ExcecaoGeradorRegistro, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Gera todos os registros de apuração (valores totalizados dos analíticos). */
	public static void geraTodosRegistrosApuracao(FabricaObjetosVep fabricaObjetos)
			throws ExcecaoGeradorRegistro, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		throw new UnsupportedOperationException("TODO");
	}

	/** Gera os registros da apuração do ICMS (E110 e filhos) a partir dos demais. */
	public static void geraRegistrosApuracao(FabricaObjetosVep fabricaObjetos)
			throws ExcecaoGeradorRegistro, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		throw new UnsupportedOperationException("TODO");
	}
}
