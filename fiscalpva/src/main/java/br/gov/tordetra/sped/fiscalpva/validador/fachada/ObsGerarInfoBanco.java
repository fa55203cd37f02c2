/*
 * Runs GeradorRegistrosDerivados when the reader passes this observer a Registro that is not a
 * record, has no read line and has line number -1, using the persistence, hierarchy, descriptor
 * and occurrence control injected into it. The three executarCom methods return true so the
 * observer also receives non-records and unexpected or invalid records, which lets that non-record
 * item reach registroLido.
 */
package br.gov.tordetra.sped.fiscalpva.validador.fachada;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.ObsLeitorEscrituracaoAbstrato;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;

import com.google.inject.Inject;

public class ObsGerarInfoBanco extends ObsLeitorEscrituracaoAbstrato {

	@Inject
	protected IPersistencia persistencia;	
	@Inject
	protected IControleHierarquia controleHierarquia;
	@Inject
	protected DescritorEscrituracao descritor;
	@Inject
	protected IControleOcorrencia controleOcorrencia;	

	public void registroLido(Registro registro) throws ExcecaoValidacao {
		if (!registro.isRegistro() && registro.getLinhaLida() == null && registro.getNumeroLinhaArquivo() == -1) {
			// Deactivating first makes isObservadorAtivo report false before the generation
			// starts.
			ativarObservador(false);
			try {
				GeradorRegistrosDerivados gerador = new GeradorRegistrosDerivados(descritor, persistencia,
						controleHierarquia, controleOcorrencia);
				gerador.gerarRegistros();
			} catch (ExcecaoAcessoPersistencia e) {
				// Persistence failures are rethrown wrapped in ExcecaoValidacao, the only checked
				// exception registroLido declares.
				throw new ExcecaoValidacao("Erro durante a atualização da persistência", e);
			}
		}
	}

	@Override
	public void ativarObservador(boolean ativar) {
		this.ativar = ativar;
	}

	@Override
	public boolean isObservadorAtivo() {
		return ativar;
	}

	public void setDescritorArquivo(DescritorEscrituracao descritor) {
		this.descritor = descritor;
	}

	@Override
	public boolean executarComNaoRegistro() {
		return true;
	}

	@Override
	public boolean executarComRegistroDiferenteEsperado() {
		return true;
	}

	@Override
	public boolean executarComRegistroInvalido() {
		return true;
	}
	
}
