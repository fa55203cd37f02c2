package br.gov.tordetra.vepxml.nucleo.gerarregistro;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoGeracaoRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Gera os registros declarados nos geradores do descritor, registro a registro. */
public class ControleGerarRegistro implements IControleGerarRegistro {

	@Override
	public void gerarRegistros(FabricaObjetosVep fabricaObjetos) throws ExcecaoGeracaoRegistro {
		throw new UnsupportedOperationException("TODO");
	}
}
