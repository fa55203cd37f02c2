package br.gov.tordetra.sped.irpjpva.validador.coordenador;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.sped.irpjpva.validador.regras.estrutura.RegraSaldoLcFolga;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.metadados.MetadadosObservadorLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoBlocos;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Coordenador de importação de blocos da ECF. Ao final da leitura valida o saldo e, quando não há inconsistências ou quando todas
 * são do bloco Q, apaga os registros dos blocos importados e grava no banco os arquivos temporários.
 */
public class CoordenadorImportacaoBlocosECF extends CoordenadorImportacaoBlocos {

	public CoordenadorImportacaoBlocosECF(ConfiguracoesCoordenador configuracoes, List<BlocoAImportar> blocosAImportar) {
		super(configuracoes, blocosAImportar);
	}

	/**
	 * Reads only the blocks named in the constructor, then in the finally block validates the
	 * balance rule and writes to the database only when the read left no inconsistency, or when
	 * every inconsistency belongs to a record whose name starts with Q.
	 */
	public void run() {
		boolean leituraConcluida = false;
		try {
			// Obtem o tipo do bloco que serah importado. Eh o mesmo tipo para todos
			// os registros definidos no construtor da classe
			blocoSendoImportado = descritorArquivo.getListaMetadadosBloco().get(indicesBlocosAImportar.get(0)).getId()
					.charAt(0);

			// Sets ISO-8859-1 on the temporary files only when the control is the concrete batch
			// class. Any other implementation keeps its own encoding.
			if (controleInsercaoLote instanceof ControleInsercaoLote) {
				((ControleInsercaoLote) controleInsercaoLote).setEnconding("ISO-8859-1");
			}
			// criar os arquivos temporarios para os registros passados
			controleInsercaoLote.criarArquivosTemporarios();

			// Informa que o controle hierarquico deve percorrer apenas os blocos com indices passados como argumento
			controleHierarquia.setBlocosPercorrer(indicesBlocosAImportar);

			for (MetadadosObservadorLeitorEscrituracao metadadosObservador : configuracoes.getListaMetadadosObservadores()) {
				leitorArquivo.adicionarObservador((IObservadorLeitorEscrituracao) fabricaObjetos.getInstancia(metadadosObservador.getClasseObservador()));
			}

			// executa a leitura.
			executarValidacao(leitorArquivo, 0);
			leituraConcluida = !cancelado;

		} catch (Exception e) {
			registrarExcecao(new ExcecaoAcaoProgressiva(e));
		} finally {
			try {
		    	  // Runs in the finally block so the balance rule, the cleanup of temporary files
		    	  // and the final notification to the observers happen even when reading threw an
		    	  // exception.
		    	  RegraSaldoLcFolga regra = (RegraSaldoLcFolga) fabricaObjetos.getInstanciaPorId("REGRA_SALDO_LC_FOLGA");
		    	  regra.validar();
		    	  int qtdInconsistencias = 0;
		    	  int qtdInconsistenciasQ = 0;
				  if (controleRegistroInconsistencia.obterInconsistencias().size() > 0) {
			    	  Map<String, List<Inconsistencia>> m = controleRegistroInconsistencia.obterInconsistencias();
			    	  Set<Entry<String, List<Inconsistencia>>> set = m.entrySet();
			    	  for(Entry<String, List<Inconsistencia>> entry : set){
			    		  List<Inconsistencia> lista = entry.getValue();
			    		  for(Inconsistencia inc : lista){
			    			  // Inconsistencies without a record name are counted in the total but
			    			  // not as Q, so a single one of them is enough to block the import.
			    			  if( inc.getNomeRegistro() != null && inc.getNomeRegistro().startsWith("Q") ) {
			    				  qtdInconsistenciasQ++;
			    			  }	
			    			  qtdInconsistencias++;
			    		  }
			    	  }
			      }	  
		    	  
			      // Requires at least one inconsistency, so an empty map is handled by the size
			      // check below rather than being treated as a Q-only case.
			      boolean somenteErrosBlocoQ = qtdInconsistencias > 0 && qtdInconsistencias == qtdInconsistenciasQ;
				  if( leituraConcluida && ( controleRegistroInconsistencia.obterInconsistencias().size() == 0 ||
					  somenteErrosBlocoQ ) ) {
						// Informa que o controle hierarquico deve percorrer apenas os blocos com indices passados como argumento
						controleHierarquia.setBlocosPercorrer(indicesBlocosAImportar);

						// Descarta os registros dos blocos sendo importados
						apagaRegistrosBlocosAImportar(somenteErrosBlocoQ);
						
						// Adiciona na lista os arquivos a serem lidos para inseri-los no banco
						List<String> lista = new ArrayList<String>(controleInsercaoLote.getDescritorEscrituracao().getListaIdRegistros());
						
						// Quando só há erros no bloco Q, remove o Q100 da lista que será inserida no banco
						if (somenteErrosBlocoQ) {
							// Keeps the Q100 temporary file out of the flush, since in this case
							// the stored Q records are not deleted.
							lista.remove("Q100");
						}

						controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco(lista);
				  }
				// Runs whether or not anything was flushed, so temporary files never outlive a run
				// unless the removal itself throws.
				controleInsercaoLote.removeArquivosTemporarios();

				// Chama o 'leitorArquivo' novamente para invocar a observadores e os observadores para dar andamento
				// no processamento
				Registro registroNulo = new Registro();
				// This marker record carries no line and the line number -1, so observers can tell
				// it apart from any record read from the file.
				registroNulo.setLinhaLida(null);
				registroNulo.setIsRegistro(false);
				registroNulo.setNumeroLinhaArquivo(-1);
				leitorArquivo.invocaObservadores(registroNulo);
			} catch (Exception e) {
				registrarExcecao(new ExcecaoAcaoProgressiva(e));
			}
		}
	}

	/**
	 * Exclui, de forma recursiva, os registros dos blocos a importar das tabelas onde estão armazenados. Quando todos os erros
	 * são do bloco Q, os registros desse bloco não são excluídos.
	 * 
	 * @throws Exception
	 */
	protected void apagaRegistrosBlocosAImportar(boolean somenteErrosBlocoQ) throws Exception {
		// Walks the hierarchy level by level: the caller sets the blocks to traverse, each child
		// level is pushed before recursing, and every call pops its own level on exit.
		MetadadosRegistro metadadosRegistro;

		// Percorre todos os metadadosRegistro permitidos pela hierarquia
		while ((metadadosRegistro = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {
			
			// Caso todos os erros sejam do bloco Q, desconsidera os registros do bloco Q
			if (somenteErrosBlocoQ && metadadosRegistro.getId().charAt(0) == 'Q')
				continue;

			// Removes all stored rows for this record type. When only Q errors exist, Q record
			// types are skipped above together with their children, because the child level is
			// never pushed.
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();

			// Apaga todos os registros do metadados
			registroDAO.removerTodos(metadadosRegistro);

			if (metadadosRegistro.getMetadadosRegistros().size() > 0) {
				controleHierarquia.empilhaParaProximaRecursao();
				// This recursive call uses the overload without the flag, so the Q exclusion
				// applies only at the current level and not to deeper levels.
				apagaRegistrosBlocosAImportar();
			}
		}
		controleHierarquia.desempilhaParaRecursaoAnterior();
	}

}
