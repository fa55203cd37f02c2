package br.gov.tordetra.sped.piscofinspva.apuracao.escrituracao.gerarregistros;

import br.gov.tordetra.comum.progresso.AcaoProgressivaComTitulo;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoGeracaoRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/**
 * Adapts the record-generation control to the progress dialog, exposing title, percentage and
 * cancellation.
 */
public class GeradorApuracaoFachada extends AcaoProgressivaComTitulo<String,String> {
	
	private ControleGerarRegistroPisCofins geracaoTipoRegistro;
	
	private FabricaObjetosVep fabricaObjetos;
	
	/**
	 * Must be called before run or any getter, otherwise the control field is null.
	 */
	public void inicializar(FabricaObjetosVep fabObjetos) {
		this.fabricaObjetos = fabObjetos;
		this.geracaoTipoRegistro = (ControleGerarRegistroPisCofins) 
				fabObjetos.getInstancia(ControleGerarRegistroPisCofins.class);
    }
	
	
	public String getTitulo() {
		return "Registro: " + geracaoTipoRegistro.getTitulo();
	}


	public int getProgresso() {
		// Percentage truncated toward zero, for example 13 of 26 gives 50.
		return (int) ( geracaoTipoRegistro.getProgresso() / geracaoTipoRegistro.getTotal() * 100.0 );
	}


	public void encerrar() {
		this.geracaoTipoRegistro.encerrarApuracao();
		
	}


	@Override
	public String getObjetoProcessado() {
		// nao serve neste cenario entao eh setado como null
		return null;
	}


	public void run() {
		try {
			geracaoTipoRegistro.gerarRegistros(this.fabricaObjetos);
		} catch (ExcecaoGeracaoRegistro | RuntimeException e) {
			// Generation errors are registered on the action instead of propagating out of run, so
			// the progress control throws them to the caller, which shows the error, not the success.
			registrarExcecao(new ExcecaoAcaoProgressiva(e));
		}
	}

}
