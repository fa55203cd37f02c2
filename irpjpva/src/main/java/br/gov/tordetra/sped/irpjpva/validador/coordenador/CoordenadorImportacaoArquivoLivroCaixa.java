/*
 * Imports a cash-book file as a background run. Each record is read, the configured observers are
 * invoked on it, it gets an id from the occurrence counter, and valid records are written to
 * temporary files. After reading, the REGRA_SALDO_LC_FOLGA rule runs. Existing Q100 rows are
 * deleted and the temporary files flushed to the database only if the run finished without
 * cancellation and no inconsistency was registered. The temporary files are removed whatever the
 * outcome. Errors are recorded as ExcecaoAcaoProgressiva rather than thrown.
 */
package br.gov.tordetra.sped.irpjpva.validador.coordenador;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.sped.irpjpva.validador.regras.estrutura.RegraSaldoLcFolga;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.metadados.MetadadosObservadorLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoDefault;

import com.google.inject.Inject;

public class CoordenadorImportacaoArquivoLivroCaixa extends CoordenadorImportacaoDefault {

	/**
	 * Portion of the file read so far, as a whole percentage of its size, updated by
	 * setaProgresso.
	 */
	private int progresso;

	@Inject
	protected IPersistencia persistencia;

	public CoordenadorImportacaoArquivoLivroCaixa(ConfiguracoesCoordenador configuracoes) {
		super(configuracoes);
	}

	/**
	 * Deletes every stored row of the given record type. It is called just before the flush, so
	 * the imported rows replace the old ones.
	 */
	private void apagarRegistros(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		registroDAO.removerTodos(metadadosRegistro);

	}

	/**
	 * Fetches records without firing observers, so the loop can set VALIDAR_TIPO_0 around its own
	 * observer call for each record. Returns null on cancellation, otherwise the non-record item
	 * that ended the loop.
	 */
	private Registro executarValidacao(ILeitorEscrituracao leitorArquivo) throws Exception {
		Registro registro;
		registro = leitorArquivo.getProximoRegistroSemDispararObservadores();
		while( registro.isRegistro() ){

			if( cancelado ){
				return null;
			}

			setaProgresso( registro );
			// The previous VALIDAR_TIPO_0 value is saved and restored afterwards, so the flag is
			// true only while observers run for this record.
			Object objetoNaSessao = sessao.getObjetoNaSessao("VALIDAR_TIPO_0");

			sessao.putObjetoNaSessao("VALIDAR_TIPO_0", Boolean.valueOf(true));

			leitorArquivo.invocaObservadores(registro);

			sessao.putObjetoNaSessao("VALIDAR_TIPO_0", objetoNaSessao);

			if( registro.isRegistro() ){
				// Every record, whatever its type, takes as its id the value the occurrence
				// counter returns for Q100.
				registro.setId(this.controleOcorrencia.getOcorrenciaRegistro("Q100"));
				if( registro.isRegistroValido() ){
					controleInsercaoLote.insereRegistroEmArquivoTemporario(registro);
				}

			}
			registro = leitorArquivo.getProximoRegistroSemDispararObservadores();
		}
		return registro;
	}

	@Override
	public void run() {

		boolean concluido = false;
		try {

			// Only the concrete ControleInsercaoLote gets the encoding set here; other
			// implementations are used without it.
			if(controleInsercaoLote instanceof ControleInsercaoLote) {
				((ControleInsercaoLote)controleInsercaoLote).setEnconding("ISO-8859-1");
			}
			controleInsercaoLote.criarArquivosTemporarios();

			for( MetadadosObservadorLeitorEscrituracao metadadosObservador : configuracoes.getListaMetadadosObservadores() ){
				leitorArquivo.adicionarObservador((IObservadorLeitorEscrituracao) fabricaObjetos.getInstancia(metadadosObservador.getClasseObservador()));
			}

			executarValidacao(leitorArquivo);

			RegraSaldoLcFolga regra = (RegraSaldoLcFolga) fabricaObjetos.getInstanciaPorId("REGRA_SALDO_LC_FOLGA");

			regra.validar();
			// A cancelled run stays unfinished, so nothing is written to the database.
			concluido = !cancelado;

		} catch (Exception e) {
			registrarExcecao( new ExcecaoAcaoProgressiva(e) );
		} finally {
			// Só grava no banco os registros Q100 se não houve inconsistências
			try {
				// concluido is also false whenever an exception was caught above, because it is
				// set only after the rule has run.
				if( concluido && controleRegistroInconsistencia.obterInconsistencias().size() == 0 ) {
					apagarRegistros(	descritorArquivo.getMetadadosRegistro("Q100") );
					controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
				}
				// Cleanup runs even when nothing was flushed; a failure here is recorded like any
				// other.
				controleInsercaoLote.removeArquivosTemporarios();
			} catch( Exception e ) {
				registrarExcecao( new ExcecaoAcaoProgressiva(e) );
			}
		}
	}


	public void setaProgresso( Registro registro){
		if( registro != null && registro.isRegistro() ){
			// Multiplying by 100L before dividing keeps the arithmetic in long integers; for
			// example, offset 2,500 in a 10,000-byte file gives 25.
			progresso = (int) (registro.getOffset()*100L / this.leitorArquivo.getTamanhoDaEscrituracao());
		}
	}


}
