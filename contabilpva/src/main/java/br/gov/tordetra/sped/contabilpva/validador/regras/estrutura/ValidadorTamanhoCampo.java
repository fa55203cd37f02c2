package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

import java.util.List;

/**
 * Essa classe eh uma sobrecarga da classe superior.
 * 
 * Em arquivos sincronizados o tamanho fixo dos campos eh ignorado; nos demais
 * a validacao de tamanho fixo da classe superior eh mantida.
 */
public class ValidadorTamanhoCampo extends br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorTamanhoCampo implements IValidadorAoLerRegistro {

	/**
	 * This flag is set per record and read by the size hooks below during super.validarRegistro.
	 */
	private boolean ignorarTamanhoFixo = false;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		// A cada registro lido verifica-se se o arquivo foi sincronizado:
		//	 1. (Sincronizado == true) ai ignorar os tamanhos fixos.
		//   2. (Sincronizado == false) ai respeitar os tamanhos fixos.
		Escrituracao escrituracao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
		// The flag is reset on every record, so a missing session object or state means fixed
		// sizes are enforced.
		ignorarTamanhoFixo = false;
		if (escrituracao != null && escrituracao.getEstado() != null && escrituracao.getEstado().isArquivoSincronizado()) {
			ignorarTamanhoFixo = true;
		}
		
		return super.validarRegistro(registro);
	}
	
	@Override
	protected boolean validaTamanhoAlfanumerico(int tamanhoMaximo, boolean tamanhoFixo, String campoLido) {
		if (ignorarTamanhoFixo) {
			// Only the fixed-length requirement is dropped. The maximum size is still checked by
			// the parent.
			tamanhoFixo = false;
		}
		return super.validaTamanhoAlfanumerico(tamanhoMaximo, tamanhoFixo, campoLido);
	}
	
	@Override
	protected boolean validaTamanhoDataOuNumero(int tamanhoMaximo, int qtdDecimais, boolean tamanhoFixo, String campoLido) {
		if (ignorarTamanhoFixo) {
			// Same relaxation for date and numeric fields. The decimal count is still passed
			// through unchanged.
			tamanhoFixo = false;
		}
		return super.validaTamanhoDataOuNumero(tamanhoMaximo, qtdDecimais, tamanhoFixo, campoLido);
	}
}
