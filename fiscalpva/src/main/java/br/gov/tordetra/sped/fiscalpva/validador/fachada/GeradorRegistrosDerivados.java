/*
 * Rebuilds the derived records of an escrituração in persistence: each block's opening and closing
 * records, and all of block 9. gerarRegistros first refills the occurrence counts in
 * controleOcorrencia from the MetaInf table sizes. It then writes the X001 and X990 pair of every
 * block except 9, and last walks the record hierarchy through controleHierarquia to write one 9900
 * line per record type in use before adding 9001, 9990 and 9999. The dao field is set in
 * gerarRegistros, and ocorrenciaBloco9 and idRegistro9900 are counters shared by the block 9
 * methods.
 */
package br.gov.tordetra.sped.fiscalpva.validador.fachada;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistenciabd.entidade.MetaInf;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;

import com.google.inject.Inject;

import java.util.List;

public class GeradorRegistrosDerivados {

	protected IPersistencia persistencia;	
	protected IControleHierarquia controleHierarquia;
    /**
     * Running line count of block 9, set in geraRegistrosBloco9 and raised by geraRegistros9900;
     * it feeds QTD_LIN_9, QTD_LIN and the 9900 count of 9900.
     */
    private Long ocorrenciaBloco9;
	private DescritorEscrituracao descritor;
	@Inject
	private IControleOcorrencia controleOcorrencia;		
	private IRegistroDAO dao;
	/**
	 * Last id given to a 9900 record; every 9900 insert in both block 9 methods takes the next
	 * value, so the ids run 1, 2, 3 in insert order.
	 */
	private long idRegistro9900 = 0;

	public GeradorRegistrosDerivados(DescritorEscrituracao descritor, IPersistencia persistencia,
			IControleHierarquia controleHierarquia, IControleOcorrencia controleOcorrencia) {
		this.persistencia = persistencia;
		this.controleHierarquia = controleHierarquia;
		this.descritor = descritor;
		this.controleOcorrencia = controleOcorrencia;
	}	

	public void gerarRegistros() throws ExcecaoAcessoPersistencia {
		controleHierarquia.setBlocosPercorrer(null);
		dao = persistencia.getRegistroDAO();		

		// The order matters: the closing counts read the occurrences just computed, and the block
		// 9 totals read occurrences after empty blocks have had their opening and closing records
		// added.
		calculaOcorrenciasRegistros();
		criarAberturaEEncerramentoBlocos();
		geraRegistrosBloco9();		
	}	

	/**
	 * All existing block 9 records are removed first, so each run leaves one 9001, 9990 and 9999
	 * and a fresh set of 9900 lines.
	 */
	private void geraRegistrosBloco9() throws ExcecaoAcessoPersistencia {
		dao.removerTodos(descritor.getMetadadosRegistro("9001"));
		dao.removerTodos(descritor.getMetadadosRegistro("9900"));
		dao.removerTodos(descritor.getMetadadosRegistro("9990"));
		dao.removerTodos(descritor.getMetadadosRegistro("9999"));

		Registro registro9001 = new Registro(0L, descritor.getMetadadosRegistro("9001"));
		registro9001.getCampo("REG").setValor("9001");
		registro9001.getCampo(1).setValor("0");
		registro9001.setId(1L);

		dao.inserir(registro9001);

		// Starts at 3 to count 9001, 9990 and 9999; each record type with records visited by the
		// hierarchy walk, and each block 9 id, then adds one line for its 9900.
		ocorrenciaBloco9 = 3L;
		
		geraRegistros9900();
		
		Registro registro9900 = new Registro(1L, descritor.getMetadadosRegistro("9900"));
		registro9900.setId(idRegistro9900 += 1);
		registro9900.getCampo("REG").setValor("9900");
		registro9900.getCampo("REG_BLC").setValor("9001");
		registro9900.getCampo("QTD_REG_BLC").setValor("1");

		dao.inserir(registro9900);

		registro9900 = new Registro(1L, descritor.getMetadadosRegistro("9900"));
		registro9900.setId(idRegistro9900 += 1);
		registro9900.getCampo("REG").setValor("9900");
		registro9900.getCampo("REG_BLC").setValor("9900");
		// Taking away the three starting lines leaves the number of 9900 lines: 10 record types
		// with records plus 4 block 9 ids met by the walk give ocorrenciaBloco9 17 and a count of
		// 14, the 10 lines from the walk plus the 4 written here.
		registro9900.getCampo("QTD_REG_BLC").setValor(ocorrenciaBloco9 - 3  + "");		

		dao.inserir(registro9900);

		registro9900 = new Registro(1L, descritor.getMetadadosRegistro("9900"));
		registro9900.setId(idRegistro9900 += 1);
		registro9900.getCampo("REG").setValor("9900");
		registro9900.getCampo("REG_BLC").setValor("9990");
		registro9900.getCampo("QTD_REG_BLC").setValor("1");

		dao.inserir(registro9900);

		registro9900 = new Registro(1L, descritor.getMetadadosRegistro("9900"));
		registro9900.setId(idRegistro9900 += 1);
		registro9900.getCampo("REG").setValor("9900");
		registro9900.getCampo("REG_BLC").setValor("9999");
		registro9900.getCampo("QTD_REG_BLC").setValor("1");

		dao.inserir(registro9900);

		Registro registro9990 = new Registro(0L, descritor.getMetadadosRegistro("9990"));
		registro9990.setId(1L);
		registro9990.getCampo("REG").setValor("9990");
		// In that example 17 is one 9001, fourteen 9900, one 9990 and one 9999.
		registro9990.getCampo("QTD_LIN_9").setValor(ocorrenciaBloco9 + "");

		dao.inserir(registro9990);

		Long ocorrenciaArquivo = controleOcorrencia.getOcorrenciaTotalArquivo();

		Registro registro9999 = new Registro(0L, descritor.getMetadadosRegistro("9999"));
		registro9999.setId(1L);
		registro9999.getCampo("REG").setValor("9999");
		// The file total from controleOcorrencia plus the block 9 lines, which
		// calculaOcorrenciasRegistros left out.
		registro9999.getCampo("QTD_LIN").setValor(ocorrenciaArquivo + ocorrenciaBloco9 + "");				

		dao.inserir(registro9999);	
	}		

	private void criarAberturaEEncerramentoBlocos() throws ExcecaoAcessoPersistencia {
		List<MetadadosBloco> blocos = descritor.getListaMetadadosBloco();
		for (MetadadosBloco bloco : blocos) {
			if (!bloco.getId().equals("9")) {
				// Opening and closing ids are the block id followed by 001 and 990, e.g. C001 and
				// C990.
				Registro registroAbertura = new Registro(0L, descritor.getMetadadosRegistro(bloco.getId() + "001"));
				registroAbertura.getCampo("REG").setValor(bloco.getId() + "001");
				registroAbertura.getCampo(1).setValor("1");
				registroAbertura.setId(1L);				
				
				Registro registroEncerramento = new Registro(0L, descritor.getMetadadosRegistro(bloco.getId() + "990"));
				registroEncerramento.getCampo("REG").setValor(bloco.getId() + "990");				
				// A block counting more than 2 gets its real count, e.g. 7 gives QTD_LIN_C of 7,
				// and field 1 of its opening set to 0; counts 0, 1 and 2 give QTD_LIN of 2 and
				// field 1 stays 1.
				if (controleOcorrencia.getOcorrenciaBloco(bloco.getId()) > 2) {
					registroEncerramento.getCampo("QTD_LIN_" + bloco.getId()).setValor(controleOcorrencia.getOcorrenciaBloco(bloco.getId()) + "");
					registroAbertura.getCampo(1).setValor("0");
				} else {
					registroEncerramento.getCampo("QTD_LIN_" + bloco.getId()).setValor("2");
				}
				registroEncerramento.setId(1L);

				// Removing first leaves exactly one opening and one closing record per block.
				dao.removerTodos(registroAbertura.getMetadadosRegistro());				
				dao.inserir(registroAbertura);
				
				dao.removerTodos(registroEncerramento.getMetadadosRegistro());
				dao.inserir(registroEncerramento);
				
				// Only an empty block has its two new records added to the occurrences, so they
				// get 9900 lines and enter the file total.
				if (controleOcorrencia.getOcorrenciaBloco(bloco.getId()) == 0) {
					controleOcorrencia.incrementaOcorrenciaRegistro(descritor.getMetadadosRegistro(bloco.getId() + "001"), 1L);
					controleOcorrencia.incrementaOcorrenciaRegistro(descritor.getMetadadosRegistro(bloco.getId() + "990"), 1L);
				}				
			}
		}
	}

	private void geraRegistros9900() throws ExcecaoAcessoPersistencia {
		MetadadosRegistro metadadosRegistro;
		// Walks the expected records in hierarchy order, writing one 9900 line per record type
		// that has records, with its occurrence count. Each level pops itself from the hierarchy
		// when done, so every push below needs this matching pop.
		while ((metadadosRegistro = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {
			String id = metadadosRegistro.getId();
			boolean registroBloco9 = id.equals("9001") || id.equals("9900") || id.equals("9990") || id.equals("9999");
			// Block 9 ids skip the lookup, since calculaOcorrenciasRegistros never counts ids
			// starting with 9.
			Long ocorrenciaRegistro = registroBloco9 ? null : controleOcorrencia.getOcorrenciaRegistro(metadadosRegistro.getId());
			boolean possuiOcorrencias = ocorrenciaRegistro != null && ocorrenciaRegistro > 0;
			// Counted for block 9 ids, since each of them also gets a 9900 line later in
			// geraRegistrosBloco9, and for every other type that has records and gets a 9900 line here.
			if (registroBloco9 || possuiOcorrencias) {
				ocorrenciaBloco9++;
			}
			// Os registros do bloco 9 recebem suas linhas 9900 em geraRegistrosBloco9
			if (!registroBloco9 && possuiOcorrencias) {
				
				Registro registro9900 = new Registro(1L, descritor.getMetadadosRegistro("9900"));
				registro9900.setId(idRegistro9900 += 1);
				registro9900.getCampo("REG").setValor("9900");
				registro9900.getCampo("REG_BLC").setValor(metadadosRegistro.getId());
				registro9900.getCampo("QTD_REG_BLC").setValor(ocorrenciaRegistro + "");
	
				dao.inserir(registro9900);
			}

			if (metadadosRegistro.getMetadadosRegistros().size() > 0) {
				controleHierarquia.empilhaParaProximaRecursao();
				geraRegistros9900();
			}
		}
		controleHierarquia.desempilhaParaRecursaoAnterior();		
	}
	
	/**
	 * Counts come from table sizes rather than from reading the records, and are reset first so a
	 * rerun does not add to old counts.
	 */
	private void calculaOcorrenciasRegistros() throws ExcecaoAcessoPersistencia {
		controleOcorrencia.resetarControleOcorrencia();
		InterfaceDAO<MetaInf> metaInfDao = persistencia.getDao(MetaInf.class);
		List<MetaInf> listaMetaInf = metaInfDao.selecionarTodos();
		for (MetaInf metaInf : listaMetaInf) {
            // Table names map to record ids by dropping "reg_", e.g. reg_C100 becomes C100.
            String idRegistro = metaInf.getNomeTabela().replace("reg_", "");
			// Block 9 tables are skipped because that block is rebuilt from these counts
			// afterwards.
			if (!idRegistro.startsWith("9")) {
				MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(metaInf.getNomeTabela().replace("reg_", ""));
				// Tables whose id has no record metadata in the descritor are ignored.
				if (metadadosRegistro != null) {
					controleOcorrencia.incrementaOcorrenciaRegistro(metadadosRegistro, metaInf.getTamanhoTabela());
				}
			}			
		}		
	}

}
