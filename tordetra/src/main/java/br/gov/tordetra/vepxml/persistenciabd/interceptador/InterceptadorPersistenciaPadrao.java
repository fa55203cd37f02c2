package br.gov.tordetra.vepxml.persistenciabd.interceptador;

import java.util.HashSet;
import java.util.Set;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistenciabd.dao.inconsistencia.InconsistenciaDAO;

/**
 * Ganchos da persistência MySQL: após criar as tabelas (posCriarPersistencia) e a cada inclusão
 * ou exclusão de registro (incrementaTotalizadores). Os programas estendem para criar tabelas
 * próprias ou desligar os totalizadores. O GerentePersistencia usa a classe do objeto
 * "interceptadorPersistencia" do configurador do descritor, se houver; senão esta.
 */
public class InterceptadorPersistenciaPadrao {

	/** Id, no configurador do descritor, do objeto que dá a classe do interceptador. */
	public static final String ID_OBJETO_CONFIGURADOR = "interceptadorPersistencia";

	/** Operação que altera os totalizadores. */
	public enum TipoIncremento {
		INCLUSAO,
		EXCLUSAO
	}

	/** Campo do registro de abertura de bloco que indica se o bloco tem dados. */
	protected String CAMPO_INDICADOR_DE_DADOS = "IND_DAD";

	/** DAO de registros da persistência interceptada. */
	protected IRegistroDAO dao;

	/** A persistência interceptada. */
	protected IPersistencia persistencia;

	/** O descritor da escrituração. */
	protected DescritorEscrituracao descritor;

	/** Blocos cuja abertura já está marcada "com dados" nesta sessão. */
	private final Set<String> blocosComDados = new HashSet<>();

	public InterceptadorPersistenciaPadrao() {
	}

	public void setDao(IRegistroDAO dao) {
		this.dao = dao;
	}

	public void setPersistencia(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}

	public void setDescritor(DescritorEscrituracao descritor) {
		this.descritor = descritor;
	}

	/** Chamado depois que as tabelas da escrituração são criadas: cria a tabela de inconsistências. */
	public void posCriarPersistencia() throws ExcecaoAcessoPersistencia {
		persistencia.executarComandoSql(InconsistenciaDAO.SQL_CRIAR_TABELA);
	}

	/** Chamado pelo DAO depois de incluir ou excluir um registro. */
	public void aposAlteracao(Registro registro, TipoIncremento tipoIncremento) throws ExcecaoAcessoPersistencia {
		incrementaTotalizadores(registro, tipoIncremento);
	}

	/**
	 * Mantém o indicador de dados (CAMPO_INDICADOR_DE_DADOS) do registro de abertura do bloco
	 * (X001) do registro incluído ou excluído: "0" quando o bloco tem registros além da abertura e
	 * do encerramento (X990), "1" quando não tem. As quantidades (9900, X990, 9999) os programas
	 * recalculam ao gerar o bloco 9 ou o arquivo.
	 */
	protected void incrementaTotalizadores(Registro registro, TipoIncremento tipoIncremento) throws ExcecaoAcessoPersistencia {
		String id = registro.getMetadadosRegistro() == null ? null : registro.getMetadadosRegistro().getId();
		// Ids shorter than 4 characters, and the opening, closing, 0000 and 9999 records
		// themselves, never change the indicator.
		if (descritor == null || dao == null || id == null || id.length() < 4 || !ehRegistroDeDados(id)) {
			return;
		}
		// The first character of the id is the block: C100 gives block C and opening record C001.
		String bloco = id.substring(0, 1);
		// Once a block is known to have data, further inclusions skip the database. Exclusions
		// always recheck, because one removal can empty the block.
		if (tipoIncremento == TipoIncremento.INCLUSAO && blocosComDados.contains(bloco)) {
			return;
		}
		MetadadosRegistro abertura = descritor.getMetadadosRegistro(bloco + "001");
		if (abertura == null || abertura.getMetadadosCampo(CAMPO_INDICADOR_DE_DADOS) == null) {
			return;
		}
		// The first opening record found is the one updated. With no opening record saved yet,
		// nothing changes.
		Registro registroAbertura = dao.selecionarPrimeiroRegistro(abertura, null);
		if (registroAbertura == null) {
			return;
		}
		// An inclusion implies data. An exclusion counts the record types of the block again.
		boolean temDados = tipoIncremento == TipoIncremento.INCLUSAO || blocoTemDados(bloco);
		String indicador = temDados ? "0" : "1";
		Campo campo = registroAbertura.getCampo(CAMPO_INDICADOR_DE_DADOS);
		// Writes only when the value changes.
		if (campo == null || !indicador.equals(campo.getValor())) {
			dao.atualizarCampo(registroAbertura, CAMPO_INDICADOR_DE_DADOS, indicador);
		}
		if (temDados) {
			// This cache lasts only as long as this interceptor, one per opened persistence.
			blocosComDados.add(bloco);
		} else {
			blocosComDados.remove(bloco);
		}
	}

	private static boolean ehRegistroDeDados(String id) {
		// For example C001, C990, 0000 and 9999 are not data records. 0990 is excluded by its 990
		// ending.
		return !id.endsWith("001") && !id.endsWith("990") && !"0000".equals(id) && !"9999".equals(id);
	}

	private boolean blocoTemDados(String bloco) {
		for (MetadadosRegistro meta : descritor.getMetadadosRegistros().values()) {
			// Stops at the first data record type of the block that has any rows.
			if (meta.getId().startsWith(bloco) && meta.getId().length() >= 4 && ehRegistroDeDados(meta.getId())
					&& dao.selecionarQuantidade(meta) > 0) {
				return true;
			}
		}
		return false;
	}
}
