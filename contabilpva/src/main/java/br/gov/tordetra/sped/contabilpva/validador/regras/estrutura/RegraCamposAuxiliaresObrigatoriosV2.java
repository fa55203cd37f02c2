/*
 * Reports I020 records whose register code, field name and type triple is not allowed, but only
 * when the bookkeeping uses a functional currency. The end-of-reading pass first checks the
 * currency setting, then loads every stored I020 record through the persistence layer and hands
 * each one to the per-record check. That check asks the composition table whether the record's
 * REG_COD register is mandatory for the form of bookkeeping held in the session, and if so looks
 * the triple up in a fixed set. The session, persistence and descriptor fields it reads are
 * inherited from ValidadorAbstrato, and the form of bookkeeping must be stored in the session
 * before validation runs.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade.ComposicaoEscrituracaoE4001V1;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

/**
 * Same check as the 5003 rule but with its own message and the I310 names VAL_DEBD_MF and
 * VAL_CREDD_MF.
 */
public class RegraCamposAuxiliaresObrigatoriosV2 extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro, IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Lookup key built from one I020 record; equality and hash both take all three strings into
	 * account.
	 */
	private static class Molde {

		private String tipo;

		private String reg;

		private String nome;

		public Molde(String reg, String nome, String tipo) {
			this.tipo = tipo;
			this.reg = reg;
			this.nome = nome;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Molde molde = (Molde) obj;
			// Type compares ignoring case but the hash is case-sensitive, so a lowercase type
			// usually lands in another bucket and is reported.
			return tipo.equalsIgnoreCase(molde.tipo) && reg.equals(molde.reg) && nome.equals(molde.nome);
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((nome == null) ? 0 : nome.hashCode());
			result = prime * result + ((reg == null) ? 0 : reg.hashCode());
			result = prime * result + ((tipo == null) ? 0 : tipo.hashCode());
			return result;
		}

	}

	/**
	 * Fifteen allowed triples, filled once in the static block and only read afterwards.
	 */
	private static final Set<Molde> MOLDE_I020;

	/**
	 * Maps a form-of-bookkeeping code and a register code to an obligation type; each validator
	 * instance has its own.
	 */
	private ComposicaoEscrituracaoE4001V1 composicao = new ComposicaoEscrituracaoE4001V1();

	static {
		MOLDE_I020 = new HashSet<Molde>();
		MOLDE_I020.add(new Molde("I155", "VL_SLD_INI_MF", "N"));
		MOLDE_I020.add(new Molde("I155", "IND_DC_INI_MF", "C"));
		MOLDE_I020.add(new Molde("I155", "VL_DEB_MF", "N"));
		MOLDE_I020.add(new Molde("I155", "VL_CRED_MF", "N"));
		MOLDE_I020.add(new Molde("I155", "VL_SLD_FIN_MF", "N"));
		MOLDE_I020.add(new Molde("I155", "IND_DC_FIN_MF", "C"));
		MOLDE_I020.add(new Molde("I157", "VL_SLD_INI_MF", "N"));
		MOLDE_I020.add(new Molde("I157", "IND_DC_INI_MF", "C"));
		MOLDE_I020.add(new Molde("I200", "VL_LCTO_MF", "N"));
		MOLDE_I020.add(new Molde("I250", "VL_DC_MF", "N"));
		MOLDE_I020.add(new Molde("I250", "IND_DC_MF", "C"));
		MOLDE_I020.add(new Molde("I310", "VAL_DEBD_MF", "N"));
		MOLDE_I020.add(new Molde("I310", "VAL_CREDD_MF", "N"));
		MOLDE_I020.add(new Molde("I355", "VL_CTA_MF", "N"));
		MOLDE_I020.add(new Molde("I355", "IND_DC_MF", "C"));
	}

	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

	/**
	 * A failure reading the currency setting is logged and treated as no functional currency, so
	 * nothing is validated.
	 */
	private boolean isMf() {
		try {
			return UtilRegistro.isMoedaFuncional(this.sessao, this.persistencia, this.descritor);
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.INFO, "Erro ao executar UtilRegistro.isMoedaFuncional", e);
			return false;
		}
	}

	/**
	 * Needs the form of bookkeeping in the session; the key passed in is the REG_COD value.
	 */
	private boolean isRegObrigatorio(String reg) {
		// If no form of bookkeeping is in the session, forma is null and the next line throws a
		// NullPointerException.
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) this.sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String codForma = forma.getCodigo();
		EnumTipoObrigatoriedadeRegistro ob = this.composicao.getObrigatoriedade(codForma, reg);
		// Only OBRIGATORIO counts; any other obligation type skips the record without a report.
		return ob.equals(EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
	}

	/**
	 * Gives zero or one inconsistency for the record; isMf is queried again on every call, even
	 * when the end-of-reading pass has already checked it.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		if (!isMf()) {
			return inconsistencias;
		}
		if (!isRegObrigatorio(registro.getCampo("REG_COD").getValor())) {
			return inconsistencias;
		}
		// Register code, field name, type, in constructor order.
		Molde molde = new Molde(registro.getCampo("REG_COD").getValor(), registro.getCampo("CAMPO").getValor(), registro.getCampo("TIPO").getValor());
		// For example, an I310 record with CAMPO VAL_DEBD_MF and TIPO N matches and nothing is
		// reported, while CAMPO VAL_DEB_MF with TIPO N is reported here even though the 5003 rule
		// accepts it.
		if (!MOLDE_I020.contains(molde)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The message arguments are the CAMPO value followed by the REG_COD value, and the error
		// is attached to the CAMPO field of the record.
		String idMsg = MensagensValidador.MSG_CAMPOS_AUXILIARES_OBRIGATORIOS.name();
		Campo campo = registro.getCampo("CAMPO");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(campo.getValor(), registro.getCampo("REG_COD").getValor()));
	}

	/**
	 * Walks all stored I020 records once the whole file has been read; the metadata argument is
	 * not used.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		if (!isMf()) {
			return inconsistencias;
		}
		try {
			// The iterator must be closed after use, which happens below only on normal
			// completion.
			IIteradorRegistro registros = this.persistencia.getRegistroDAO().selecionarTodos(this.descritor.getMetadadosRegistro("I020"));
			for (Registro reg : registros) {
				// Each stored record goes through the same per-record path, so the
				// mandatory-register filter and the set lookup apply here too.
				inconsistencias.addAll(validarRegistro(reg));
			}
			// Skipped when iteration throws, and partial results are still returned.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.INFO, "ExcecaoAcessoPersistencia", e);
		}
		return inconsistencias;
	}

}
